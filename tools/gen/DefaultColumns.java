import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumnPack;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumnPack$Porxy;
import com.netease.newsreader.support.serializer.ExpandableBuffer;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Writes src/main/assets/default_columns.config, the home columns the app starts with before the
 * server's list arrives (NewsColumnModel.getDefaultColumns), in the app's own serialized form.
 * The columns are those ColumnFragmentFactory names, of the type NewsColumnModel keeps ("精选"). Usage (after mvn compile):
 * javac -cp target/classes:ANDROID_ALL -d /tmp/dc tools/gen/DefaultColumns.java
 * java -cp /tmp/dc:target/classes:ANDROID_ALL DefaultColumns src/main/assets/default_columns.config
 */
public class DefaultColumns {
    public static void main(String[] args) throws Exception {
        String[][] columns = {
                {"T1348647909107", "头条", "toutiao"},
                {"T1467284926140", "要闻", "yaowen"},
                {"T1348648517839", "娱乐", "yule"},
                {"T1348649079062", "体育", "tiyu"},
                {"T1348648756099", "财经", "caijing"},
                {"T1348654060988", "汽车", "qiche"},
        };
        BeanNewsColumnPack pack = new BeanNewsColumnPack();
        pack.defaultNewsColumnList = new ArrayList<>();
        for (String[] c : columns) {
            BeanNewsColumn column = new BeanNewsColumn();
            column.setTid(c[0]);
            column.setTname(c[1]);
            column.setEname(c[2]);
            column.setType("精选");
            pack.defaultNewsColumnList.add(column);
        }
        ExpandableBuffer buffer = new ExpandableBuffer(1024, 2f);
        new BeanNewsColumnPack$Porxy(pack).write(buffer);
        buffer.flip2();
        ByteBuffer bytes = buffer.getBuffer();
        byte[] out = new byte[bytes.remaining()];
        bytes.get(out);
        Files.write(Paths.get(args[0]), out);
    }
}
