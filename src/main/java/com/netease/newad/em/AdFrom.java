/*
 * Two source constants, each carrying an integer code, 5 or 100, and a label, exposed through
 * getFrom and getName.
 */
package com.netease.newad.em;

import java.io.Serializable;

/**
 * 广告来源枚举
 *
 */
public enum  AdFrom implements Serializable {
    SSP(5,"SSP"),
    CACHE(100, "缓存"),
    ;

    private int from;
    private String name;

    AdFrom(int from,String name){
        this.from=from;
        this.name=name;
    }

    public int getFrom(){
        return from;
    }
    public String getName(){
        return name;
    }

}
