package com.netease.epay.sdk.base.model;

import java.io.Serializable;

/**
 * 服务端下发的风控挑战类型（NewBaseResponse.riskType），由 Gson 填充。
 */
public class RiskChallengeType implements Serializable {
}
