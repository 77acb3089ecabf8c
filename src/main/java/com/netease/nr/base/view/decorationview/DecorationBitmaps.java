/*
 * Supplies the bitmaps a decoration view draws: backgrounds, digit images, level badges and emoji
 * images, plus a default background and a default digit. A Builder collects drawable resource
 * arrays, emoji file paths and an emoji limit, fills in defaults in build, and hands itself to
 * BitmapProviderImpl. Each getter picks an index, and loadBitmap then reads ThemeManager's night
 * flag to route either to decodeBitmap or to getTintedBitmap, which darkens a decoded copy. Both
 * paths share one LruCache, sized in kilobytes and keyed by a type prefix plus a resource id or
 * file path, so repeat requests reuse decoded bitmaps until they are evicted.
 */
package com.netease.nr.base.view.decorationview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.f.ThemeManager;

import java.io.File;

public class DecorationBitmaps {

    /**
     * Bitmap source for decoration drawing; getRandomCount and getLimit return emoji counts, and
     * the other methods return images chosen at random, by index, or as fixed defaults.
     */
    public interface BitmapProvider {
        @NonNull
        Bitmap getRandomBackground();//背景

        @NonNull
        Bitmap getNumBitmap(int numDrawable);//数字

        @NonNull
        Bitmap getRandomEmoji();//表情图

        @NonNull
        Bitmap getLevelBitmap(int levelDrawwable);//等级

        @NonNull
        Bitmap getDefaultBackground();//默认背景

        @NonNull
        Bitmap getDefaultNum();//默认数字

        int getRandomCount();//随机表情数量

        int getLimit();//表情数量上限
    }

    /**
     * Collects the image sets; each setter returns this for chaining and stores the given array by
     * reference.
     */
    public static class Builder {

        Context context;
        /**
         * Cache capacity in kilobytes, the same unit sizeOf reports; it has no setter, so build
         * always derives it from runtime memory.
         */
        private int cacheSize;
        /**
         * Bounds of getRandomCount's inclusive range; with no setters both start at 0, and build
         * sets them to 4 and 6.
         */
        private int minNum, maxNum;
        /**
         * Emoji cap reported by getLimit; it stays 0 unless setLimit is called.
         */
        private int limit;
        private String[] emojiPaths;
        @DrawableRes
        private int[] backgroundRes;
        @DrawableRes
        private int[] numRes;
        @DrawableRes
        private int[] nightLevelRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundRes(@DrawableRes int[] backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;

        }

        public Builder setEmojiPaths(String[] emojiPaths) {
            this.emojiPaths = emojiPaths;
            return this;
        }

        public Builder setNumRes(@DrawableRes int[] numRes) {
            this.numRes = numRes;
            return this;
        }

        public Builder setNightLevelRes(@DrawableRes int[] nightLevelRes) {
            this.nightLevelRes = nightLevelRes;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }


        public BitmapProvider build() {
            if (cacheSize == 0) {
                // One eighth of the memory the runtime currently holds, in kilobytes: with
                // totalMemory at 64 MB, 65536 KB / 8 gives an 8192 KB cache.
                int totalSize = (int) (Runtime.getRuntime().totalMemory() / 1024) / 8;
                cacheSize = totalSize;
            }
            if (minNum <= 0) {
                minNum = 4;
            }
            if (maxNum <= 0) {
                maxNum = 6;
            }
            // Keeps the random range non-empty if minNum ends up above maxNum.
            if (minNum > maxNum) {
                maxNum = minNum;
            }
            // A provider built without backgrounds still gets one, so getRandomBackground has a
            // resource to pick.
            if(backgroundRes == null || backgroundRes.length == 0) {
                backgroundRes = new int[] {R.drawable.ahi};
            }
            return new BitmapProviderImpl(this);
        }
    }

    /**
     * Serves every bitmap from one shared LruCache; day and night images are cached under separate
     * key prefixes, so each theme keeps its own entries.
     */
    static class BitmapProviderImpl implements BitmapProvider {
        private Context context;
        private LruCache<String, Bitmap> bitmapCache;
        private Paint paint;
        private int maxNum, minNum;
        private int limit;


        @DrawableRes
        private int[] backgroundRes;
        private String[] emojiPaths;
        @DrawableRes
        private int[] numRes;
        @DrawableRes
        private int[] nightLevelRes;
        /**
         * Key prefixes; resource entries append the drawable id, emoji entries append the file
         * path, and the default background and digit use the bare backgroundKey and numKey or
         * their night forms.
         */
        private String backgroundKey = "BACKGROUND";
        private String numKey = "NUM";
        private String levelKey = "LEVEL";
        private String emojiKey = "EMOJI";
        private String nightBackgroundKey = "NIGHT_BACKGROUND";
        private String nightNumKey = "NIGHT_NUM";
        private String nightLevelKey = "NIGHT_LEVEL";
        private String nightEmojiKey = "NIGHT_EMOJI";

        BitmapProviderImpl(Builder builder) {
            // sizeOf reports kilobytes so that entries add up against cacheSize: a 100x100
            // ARGB_8888 bitmap has 400 row bytes and counts as 400*100/1024 = 39.
            bitmapCache = new LruCache<String, Bitmap>(builder.cacheSize) {

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return bitmapSize(key, value);
                }

                protected int bitmapSize(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };
            backgroundRes = builder.backgroundRes;
            emojiPaths = builder.emojiPaths;
            numRes = builder.numRes;
            nightLevelRes = builder.nightLevelRes;
            context = builder.context;
            maxNum = builder.maxNum;
            minNum = builder.minNum;
            limit = builder.limit;
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        @NonNull
        @Override
        public Bitmap getNumBitmap(int numDrawable) {
            // Returns null when no digit set was given; otherwise the argument wraps around, so
            // with ten digit drawables 12 selects index 2.
            if(numRes == null || numRes.length == 0) {
                return null;
            }

            return loadBitmap(TYPE_NUM,numDrawable % numRes.length);
        }

        @NonNull
        @Override
        public Bitmap getLevelBitmap(int levelDrawwable) {
            // Indices past the end clamp to the last badge: with three level drawables, 7 selects
            // index 2.
            if(nightLevelRes == null || nightLevelRes.length == 0) {
                return null;
            }

            return loadBitmap(TYPE_NIGHT_LEVEL, Math.min(levelDrawwable,nightLevelRes.length - 1));
        }

        /**
         * @return 背景图
         */
        @Override
        public Bitmap getRandomBackground() {
            if(backgroundRes == null || backgroundRes.length == 0) {
                return null;
            }
            // Math.random() lies in [0,1), so the product truncated to int is a valid index: with
            // five backgrounds it falls in 0..4.
            return loadBitmap(TYPE_BACKGROUND,(int) (Math.random() * backgroundRes.length));
        }


        // 图片类型; TYPE_BACKGROUND + 1 与 TYPE_NUM + 1 为默认背景和默认数字
        private final static int TYPE_BACKGROUND = 0x00;
        /**
         * Values 1 and 3 are left free, so TYPE_BACKGROUND + 1 and TYPE_NUM + 1 never clash with a
         * real type.
         */
        private final static int TYPE_NUM = 0x02;
        private final static int TYPE_NIGHT_LEVEL = 0x04;
        private final static int TYPE_EMOJI = 0x05;

        private Bitmap loadBitmap(int type, int index) {
            // The night flag is read on every call, so a theme switch applies to the next request
            // without rebuilding the provider.
            return ThemeManager.getInstance().isNightTheme() ? getTintedBitmap(type, index) : decodeBitmap(type, index);
        }

        /**
         * Night lookups check the night keys first; on a miss createTinted decodes through
         * decodeBitmap, which also caches the untinted original, so night mode can hold both
         * copies.
         */
        private Bitmap getTintedBitmap(int type, int index) {
            Bitmap bitmap = null;
            switch (type) {
                case TYPE_BACKGROUND:
                    bitmap = bitmapCache.get(nightEmojiKey + backgroundRes[index]);
                    if (bitmap == null) {
                        bitmap = createTinted(type, index);
                        bitmapCache.put(nightEmojiKey + backgroundRes[index], bitmap);
                    }
                    break;
                case TYPE_NUM:
                    bitmap = bitmapCache.get(nightNumKey + numRes[index]);
                    if (bitmap == null) {
                        bitmap = createTinted(type, index);
                        bitmapCache.put(nightNumKey + numRes[index], bitmap);
                    }
                    break;
                case TYPE_NIGHT_LEVEL:
                    bitmap = bitmapCache.get(nightLevelKey + nightLevelRes[index]);
                    if (bitmap == null) {
                        bitmap = createTinted(type, index);
                        bitmapCache.put(nightLevelKey + nightLevelRes[index], bitmap);
                    }
                    break;
                case TYPE_EMOJI:
                    bitmap = bitmapCache.get(nightEmojiKey + emojiPaths[index]);
                    if (bitmap == null) {
                        bitmap = createTinted(type, index);
                        // Emoji files may be missing or undecodable, and LruCache.put rejects null
                        // values, so only a real bitmap is cached.
                        if (bitmap != null) {
                            bitmapCache.put(nightEmojiKey + emojiPaths[index], bitmap);
                        }
                    }
                    break;
                // The default background and default digit ignore index and use one fixed key
                // each.
                case TYPE_BACKGROUND + 1:
                    bitmap = bitmapCache.get(nightBackgroundKey);
                    if (bitmap == null) {
                        bitmap = createTinted(type,index);
                        bitmapCache.put(nightBackgroundKey, bitmap);
                    }
                    break;
                case TYPE_NUM + 1:
                    bitmap = bitmapCache.get(nightNumKey);
                    if (bitmap == null) {
                        bitmap = createTinted(type,index);
                        bitmapCache.put(nightNumKey, bitmap);
                    }
                    break;
                default:
                    break;
            }
            return bitmap;
        }

        private Bitmap createTinted(int type, int index) {
            Bitmap res = decodeBitmap(type, index);
            if (res == null) {
                return null;
            }
            // The copy is ARGB_8888 whatever the source config, so it can carry alpha for the
            // overlay.
            Bitmap bitmap = Bitmap.createBitmap(res.getWidth(), res.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(res, 0, 0, paint);
            // Color.BLACK masked with 0x80000000 is black at half alpha; SRC_ATOP paints it only
            // where the copy already has pixels, so transparent areas stay transparent while
            // opaque areas darken by about half.
            canvas.drawColor(Color.BLACK & 0x80000000, PorterDuff.Mode.SRC_ATOP);
            // Detaches the canvas from the bitmap before the bitmap is returned.
            canvas.setBitmap(null);
            return bitmap;
        }

        /**
         * Day decode path, also the source for night tinting; each case checks the cache first and
         * decodes only on a miss.
         */
        private Bitmap decodeBitmap(int type, int index) {
            Bitmap bitmap = null;
            switch (type) {
                case TYPE_BACKGROUND:
                    bitmap = bitmapCache.get(emojiKey + backgroundRes[index]);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes[index]);
                        bitmapCache.put(emojiKey + backgroundRes[index], bitmap);
                    }
                    break;
                case TYPE_NUM:
                    bitmap = bitmapCache.get(numKey + numRes[index]);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), numRes[index]);
                        bitmapCache.put(numKey + numRes[index], bitmap);
                    }
                    break;
                case TYPE_NIGHT_LEVEL:
                    bitmap = bitmapCache.get(levelKey + nightLevelRes[index]);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), nightLevelRes[index]);
                        bitmapCache.put(levelKey + nightLevelRes[index], bitmap);
                    }
                    break;
                case TYPE_EMOJI:
                    bitmap = bitmapCache.get(emojiKey + emojiPaths[index]);
                    if (bitmap == null) {
                        File f = new File(emojiPaths[index]);
                        // A missing file is logged and leaves bitmap null, so getRandomEmoji can
                        // return null.
                        if (!f.exists()) {
                            Logger.log("BitmapProvider", "file \"" + f.getAbsolutePath() + "\" not exists !!!");
                            break;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The file is treated as 480 dpi and scaled to the screen density: on a
                        // 320 dpi screen, a 300-pixel-wide image decodes 200 pixels wide.
                        options.inDensity = 480;
                        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                        if (bitmap != null) {
                            bitmapCache.put(emojiKey + emojiPaths[index], bitmap);
                        }
                    }
                    break;
                case TYPE_BACKGROUND + 1:
                    bitmap = bitmapCache.get(backgroundKey);
                    if(bitmap == null) {
                        // Fixed default drawable, cached under the bare prefix with no id
                        // appended.
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ahl);
                        bitmapCache.put(backgroundKey,bitmap);
                    }
                    break;
                case TYPE_NUM + 1:
                    bitmap = bitmapCache.get(numKey);
                    if(bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ahw);
                        bitmapCache.put(numKey, bitmap);
                    }
                default:
                    break;
            }
            return bitmap;
        }

        /**
         * @return 表情图
         */
        @Override
        public Bitmap getRandomEmoji() {
            // Returns null when no emoji paths were given, as with the default provider.
            if(emojiPaths == null || emojiPaths.length == 0) {
                return null;
            }

            return loadBitmap(TYPE_EMOJI,(int) (Math.random() * emojiPaths.length));
        }

        @Override
        public int getRandomCount() {
            // Gives an integer in minNum..maxNum inclusive: with the defaults 4 and 6, 4 +
            // random*3 lies in [4,7) and truncates to 4, 5 or 6.
            return (int) (minNum + (Math.random() * (maxNum - minNum + 1)));
        }

        @Override
        public int getLimit() {
            // This is 0 unless the builder set a limit; createProviderForImage sets 1 when it adds
            // its cached emoji.
            return limit;
        }

        @Override
        public Bitmap getDefaultBackground() {
            // Index 0 only fills the parameter; the default cases ignore it.
            return loadBitmap(TYPE_BACKGROUND + 1,0);
        }

        @Override
        public Bitmap getDefaultNum() {
            return loadBitmap(TYPE_NUM + 1, 0);
        }
    }


}
