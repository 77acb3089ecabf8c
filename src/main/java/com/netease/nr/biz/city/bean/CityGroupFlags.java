/*
 * Flags telling whether buildCityGroups added the T group and the O group.
 */
package com.netease.nr.biz.city.bean;

public class CityGroupFlags {

    public boolean hasTGroup;

    public boolean hasOGroup;
}
