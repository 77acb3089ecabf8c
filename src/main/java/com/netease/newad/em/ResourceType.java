/*
 * Maps integer resource codes 0 to 4 to constants, with NONE for any other code.
 */
package com.netease.newad.em;

import java.io.Serializable;

/**
 * 资源类型枚举
 *
 */
public enum  ResourceType implements Serializable {

    IMAGE(0),
	VIDEO(1),
    GIF(2),
    AVATAR(3),
    COMPRESSED_FILE(4),
    /**
     * NONE uses the no-argument constructor, so its type stays at the int default 0, the same code
     * IMAGE reports; getResourceType(0) still returns IMAGE.
     */
    NONE;


    private int type;
    ResourceType(int type){
        this.type=type;
    }
    ResourceType(){
    }

    public int getType(){
        return type;
    }

    public static ResourceType getResourceType(int type){
        switch (type){
            case 0:
                return IMAGE;
            case 1:
                return VIDEO;
            case 2:
                return GIF;
            case 3:
                return AVATAR;
            case 4:
                return COMPRESSED_FILE;
        }
        return NONE;
    }
}
