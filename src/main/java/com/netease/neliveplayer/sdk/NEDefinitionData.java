/*
 * Holds one quality option with its URL and in-use flag, plus an enum that maps integer codes to
 * quality levels.
 */
package com.netease.neliveplayer.sdk;

public class NEDefinitionData {

    public DefinitionType definitionType;    //可选清晰度
    public String url;                       //对应的URL
    public boolean isUse;                    //是否为当前正播放的清晰度

    public enum DefinitionType{
        NELP_MEDIA_INVALID(-1),
        NELP_MEDIA_SD(0),
        NELP_MEDIA_MD(1),
        NELP_MEDIA_HD(2),
        NELP_MEDIA_SHD(3);

        private int value=0;
        private DefinitionType(int value){
            this.value = value;
        }
        public final int getValue(){
            return value;
        }

        /**
         * Scans values() in order; any code with no match, such as 7, yields NELP_MEDIA_INVALID
         * rather than null.
         */
        public static DefinitionType typeOfValue(int value){
            for(DefinitionType type:values()){
                if(type.getValue()==value){
                    return type;
                }
            }
            return NELP_MEDIA_INVALID;
        }
    }
}
