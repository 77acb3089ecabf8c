/*
 * Shows up to three frequently used emoji in a horizontal strip and passes a tapped one to a
 * comment input listener. setFequentEmojiList copies the given list and loads a bitmap for each of
 * its first three entries into the matching image slot. A click maps the image id to a list index
 * and looks the emoji up in EmojiManager by file path. Only when that lookup returns an emoji does
 * it notify the listener, record the emoji as recent and send an analytics event. Dimming depends
 * on both the local night flag and the device night theme.
 */
package com.netease.nr.biz.tie.comment.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.input.emoji.FrequentEmojiHelper;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.input.emoji.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

public class CommentFrequentEmojiView extends LinearLayout implements View.OnClickListener {

    private LinearLayout container;
    private NTESImageView2 firstImage, secondImage, thirdImage;
    /**
     * Holds the last list accepted by setFequentEmojiList; indices 0, 1 and 2 belong to the first,
     * second and third images.
     */
    private final List<Emoji> frequentEmojis = new ArrayList<>();
    /**
     * While this is null, taps on the images do nothing.
     */
    private CommentInputView.CommentInputListener emojiClickListener;

    /**
     * Set by applyNightMode and read again whenever a new list is loaded, so the dimming survives
     * a later refresh.
     */
    private boolean nightMode = false;

    public CommentFrequentEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CommentFrequentEmojiView(@NonNull Context context) {
        this(context, null);
    }

    public CommentFrequentEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // Inflates the strip content into this layout itself, then routes clicks on all three
        // images to onClick.
        inflate(context, R.layout.l8,this);
        this.firstImage = findViewById(R.id.a5h);
        this.secondImage = findViewById(R.id.a5s);
        this.thirdImage = findViewById(R.id.a5r);
        this.container = findViewById(R.id.nu);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
    }

    public void setFequentEmojiList(List<Emoji> frequentEmojiList) {
        // Input that DataUtils does not report as non-empty returns at once, leaving the stored
        // list and the images as they were.
        if (!DataUtils.isNotEmpty(frequentEmojiList)) {
            return;
        }
        frequentEmojis.clear();
        frequentEmojis.addAll(frequentEmojiList);
        // Walks the whole list, but the switch fills only indices 0 to 2; a five-item list shows
        // its first three entries.
        for (int i = 0; i < frequentEmojis.size(); i++) {
            String filePath = frequentEmojis.get(i).getFilePath();
            switch (i) {
                case 0:
                    firstImage.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), filePath));
                    // Half opacity when either the local flag or the device night theme is on,
                    // otherwise fully opaque.
                    firstImage.setAlpha(nightMode || CommonManager.getInstance().getDeviceManager().isNightTheme() ? 0.5f : 1f);
                    firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 1:
                    secondImage.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), filePath));
                    secondImage.setAlpha(nightMode || CommonManager.getInstance().getDeviceManager().isNightTheme() ? 0.5f : 1f);
                    secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 2:
                    thirdImage.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), filePath));
                    thirdImage.setAlpha(nightMode || CommonManager.getInstance().getDeviceManager().isNightTheme() ? 0.5f : 1f);
                    thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                default:
                    break;
            }
        }

    }

    public void setEmojiClickListener(CommentInputView.CommentInputListener listener) {
        this.emojiClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each case reads the list entry for its own image. The size guard makes a tap on a slot
        // with no entry a no-op.
        switch (v.getId()) {
            case R.id.a5h:
                if (emojiClickListener != null) {
                    Emoji emoji = frequentEmojis.size() > 0 ? frequentEmojis.get(0) : null;
                    if (emoji == null) {
                        return;
                    }
                    // The listener gets the EmojiManager copy found by path, not the list entry. A
                    // null lookup drops the tap without recording it or sending an event.
                    Emoji pickEmoji = pickEmoji(emoji);
                    if (pickEmoji == null) {
                        return;
                    }
                    emojiClickListener.onEmojiSelected(pickEmoji);
                    // Recording happens after the listener call, so recent usage is updated only
                    // for emoji that were actually delivered.
                    FrequentEmojiHelper.addRecent(pickEmoji);
                    GalaxyEventSender.sendCommentEmoji(pickEmoji.getName(), "1");
                }
                break;
            case R.id.a5s:
                if (emojiClickListener != null) {
                    Emoji emoji = frequentEmojis.size() > 1 ? frequentEmojis.get(1) : null;
                    if (emoji == null) {
                        return;
                    }
                    Emoji pickEmoji = pickEmoji(emoji);
                    if (pickEmoji == null) {
                        return;
                    }
                    emojiClickListener.onEmojiSelected(pickEmoji);
                    FrequentEmojiHelper.addRecent(pickEmoji);
                    GalaxyEventSender.sendCommentEmoji(pickEmoji.getName(), "1");
                }
                break;
            case R.id.a5r:
                if (emojiClickListener != null) {
                    Emoji emoji = frequentEmojis.size() > 2 ? frequentEmojis.get(2) : null;
                    if (emoji == null) {
                        return;
                    }
                    Emoji pickEmoji = pickEmoji(emoji);
                    if (pickEmoji == null) {
                        return;
                    }
                    emojiClickListener.onEmojiSelected(pickEmoji);
                    FrequentEmojiHelper.addRecent(pickEmoji);
                    GalaxyEventSender.sendCommentEmoji(pickEmoji.getName(), "1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves an emoji through EmojiManager using its file path; null input gives null, and every
     * caller treats null as "ignore the tap".
     */
    private Emoji pickEmoji(Emoji emoji) {
        if (emoji == null) {
            return null;
        }
        return EmojiManager.getInstance().findEmojiByPath(emoji.getFilePath());
    }

    /**
     * Stores the flag for later list loads and restyles now. The images use the same alpha rule as
     * setFequentEmojiList, while the container background follows only the local flag, not the
     * device theme.
     */
    public void applyNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        if (firstImage != null) firstImage.setAlpha(nightMode || themeApplier.isNightTheme() ? 0.5f : 1f);
        if (secondImage != null) secondImage.setAlpha(nightMode || themeApplier.isNightTheme() ? 0.5f : 1f);
        if (thirdImage != null) thirdImage.setAlpha(nightMode || themeApplier.isNightTheme() ? 0.5f : 1f);
        themeApplier.setViewBackground(container, nightMode ? R.drawable.night_hf : R.drawable.hf);
    }

    /**
     * True once any accepted list has been stored; the list is only ever replaced with non-empty
     * contents.
     */
    public boolean hasFrequentEmojis() {
        return !frequentEmojis.isEmpty();
    }

}
