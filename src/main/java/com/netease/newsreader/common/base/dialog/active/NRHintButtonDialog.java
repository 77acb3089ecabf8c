/*
 * Declares a dialog type that adds nothing to NRStandardDialog's behavior.
 */
package com.netease.newsreader.common.base.dialog.active;

import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;

public class NRHintButtonDialog extends NRStandardDialog {

}
