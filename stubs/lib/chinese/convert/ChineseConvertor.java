// Stand-in for the library lib.chinese.convert.ChineseConvertor: simplified to traditional Chinese, handed on to opencc4j.
package lib.chinese.convert;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class ChineseConvertor {
    private static ChineseConvertor instance;

    public static synchronized ChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            instance = new ChineseConvertor();
        }
        return instance;
    }

    /** The app converts for Taiwan and Hong Kong locales: simplified text becomes traditional. */
    public String convert(String text) {
        return ZhConverterUtil.toTraditional(text);
    }
}
