package com.netease.newsreader.common.base.stragety.refresh;

/**
 * ListStrategyFactory under the name some pages use.
 */
public class RefreshStrategyFactory extends ListStrategyFactory {
}
