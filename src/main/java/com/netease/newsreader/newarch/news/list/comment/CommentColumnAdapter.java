/*
 * Renders each comment-column list entry from a NewCommentColumnItemBean. The holder binds the
 * article title and then, from the bean's last comment, the badge icon, status line, content and
 * support count, and it also serves as the FloorBinder that builds and fills the floor views for
 * the other replies. Clicks on the title, share icon and support area are passed to the item
 * listener as codes 1009, 1006 and 1005, which the owning fragment's onItemClick3 maps to opening
 * the article, sharing and upvoting. Theme colors and drawables are applied on every bind through
 * the device manager.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewCommentColumnCommentBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnItemBean;
import com.netease.nr.base.view.FloorView;
import com.netease.nr.base.view.FloorsView;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.tie.comment.common.CommentContentView;

import java.util.List;

/**
 * 跟贴圈子样式
 */

public class CommentColumnAdapter <HD> extends ListAdapter2<IListBean, HD> {

    public CommentColumnAdapter(ImageManager imageLoader) {
        super(imageLoader);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Delegates to createHolder so subclasses can override item holders without touching the
        // base adapter hook; the view type is ignored.
        return createHolder(imageManager, parent, viewType);
    }

    /**
     * Every view type gets the same holder class, and each holder receives its own fresh
     * FloorViewHolder instance.
     */
    public ListItemHolder createHolder(ImageManager imageLoader, ViewGroup parent, int type) {
        return new CommentColumnHolder(imageLoader, parent, new FloorsView.FloorViewHolder());
    }

    public static class CommentColumnHolder extends ListItemHolder<NewCommentColumnItemBean>
            implements View.OnClickListener, FloorsView.FloorBinder{

        /**
         * Passed to the FloorsView on every bind so the floors view reuses this holder's floor
         * state.
         */
        private FloorsView.FloorViewHolder floorHolder;
        /**
         * Created once from the parent's context and reused by createFloorView for every floor.
         */
        private LayoutInflater inflater;

        public CommentColumnHolder(ImageManager imageLoader, ViewGroup parent, FloorsView.FloorViewHolder floorHolder) {
            super(imageLoader, parent, R.layout.ah);
            this.floorHolder = floorHolder;
            inflater = LayoutInflater.from(parent.getContext());
        }

        @Override
        public void setData(NewCommentColumnItemBean data) {
            super.setData(data);
            // The themed background is applied before the null check, so even an entry without
            // data or comments gets it.
            CommonManager.getInstance().getDeviceManager().setBackground(itemView, R.drawable.b3);
            // The last comment of the item is treated as the main post; everything below binds
            // from it, while the floors use the item's other comments.
            NewCommentColumnCommentBean commentBean = CommentColumnParser.getLastComment(data);
            if (data == null || commentBean == null) {
                return;
            }
            //根布局相关
            bindTitle(data.getDocBean().getTitle());

            //主贴
            bindBadgeIcon(commentBean.getTag()); // 徽标图标

            bindStatusText(commentBean); // 状态文字

            bindFloors(data); // 盖楼

            bindContent(commentBean.getContent()); // 跟贴内容

            bindSupport(commentBean); // 支持按钮

            // Share icon; its click is routed through onClick as code 1006.
            ImageView share = (ImageView) findChildView(R.id.b7i);
            share.setOnClickListener(this);
            CommonManager.getInstance().getDeviceManager().setImageSrc(share, R.drawable.abs);
            // 分割线
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.u5), R.color.i2);
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.ic), R.color.i8);

        }

        private void bindTitle(String title) {
            TextView titleView = (TextView) findChildView(android.support.v4.R.id.title);
            ImageView imageView = (ImageView) findChildView(R.id.bhf);
            titleView.setText(title);
            CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.i4);
            CommonManager.getInstance().getDeviceManager().setImageSrc(imageView, R.drawable.e8);
            // 事件
            titleView.setOnClickListener(this);
        }

        /**
         * Tags 1, 2 and 4 each select a badge drawable; any other value hides the badge.
         * Visibility is reset to VISIBLE first because a recycled holder may have hidden it for a
         * previous item.
         */
        private void bindBadgeIcon(int tag) {
            ImageView tagView = (ImageView) findChildView(R.id.aa5);
            tagView.setVisibility(View.VISIBLE);
            switch (tag) {
                case 1:
                    CommonManager.getInstance().getDeviceManager().setImageSrc(tagView, R.drawable.af4);
                    break;
                case 2:
                    CommonManager.getInstance().getDeviceManager().setImageSrc(tagView, R.drawable.aff);
                    break;
                case 4:
                    CommonManager.getInstance().getDeviceManager().setImageSrc(tagView, R.drawable.af3);
                    break;
                default:
                    tagView.setVisibility(View.GONE);
                    break;

            }
        }

        private void bindStatusText(NewCommentColumnCommentBean bean) {
            if (bean == null) {
                return;
            }
            TextView status = (TextView) findChildView(R.id.a14);
            // When the comment carries an ext object with a non-empty tid, a fixed string replaces
            // the author line.
            if (bean.getExt() != null && !TextUtils.isEmpty(bean.getExt().getTid())) {
                status.setText(R.string.a0j);
            } else {
                status.setText(buildAuthorLine(bean));
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(status, R.color.i7);
        }

        private void bindFloors(NewCommentColumnItemBean bean) {
            FloorsView floors = (FloorsView) findChildView(R.id.bb8);
            // This holder is the FloorsView's binder, so its floors are created by createFloorView
            // and filled by bindFloor and getFloorCount below.
            floors.setFloorBinder(this);
            floors.setFloorViewHolder(floorHolder);
            floors.setFloorsValue(bean);
            floors.setFloorBg(CommonManager.getInstance().getDeviceManager().getDrawable(floors.getContext(), R.drawable.e9));
        }

        private void bindContent(String content) {
            CommentContentView commentContentView = (CommentContentView) findChildView(R.id.mb);
            // Forces the main comment to show in full rather than in a collapsed state.
            commentContentView.setExpand(true);
            // Emoji markup in the raw content is converted before display.
            commentContentView.setText(EmojiUtils.parseEmojiText((CharSequence) content));
            CommonManager.getInstance().getDeviceManager().setTextColor(commentContentView, R.color.i3);
        }

        private void bindSupport(NewCommentColumnCommentBean bean) {
            TextView support = (TextView) findChildView(R.id.bcg);
            // A count of 0 or below shows an empty label, so 0 gives "" while 3 gives "3"; the
            // icon and color below switch on isSupported.
            support.setText(bean.getSupportNum() <= 0 ? "" :  String.valueOf(bean.getSupportNum()));
            CommonManager.getInstance().getDeviceManager().setImageSrc((ImageView) findChildView(R.id.bcj), bean.isSupported() ? R.drawable.abu : R.drawable.abt);
            CommonManager.getInstance().getDeviceManager().setTextColor(support, bean.isSupported() ? R.color.ic : R.color.ib);
            // The whole support area is the click target, reported as code 1005.
            findChildView(R.id.bco).setOnClickListener(this);
        }

        /**
         * Builds "nickname[location device]", falling back to a string resource for the nickname
         * when the user or nickname is missing.
         */
        private String buildAuthorLine(NewCommentColumnCommentBean comment) {
            if (comment == null) {
                return "";
            }
            String nickname = null;
            if (comment.getUser() != null && !TextUtils.isEmpty(comment.getUser().getNickname())) {
                nickname = comment.getUser().getNickname();
            } else {
                Resources res = getContext2().getResources();
                nickname = res.getString(R.string.a0i);
            }
            String location = comment.getUser() == null ? "" : comment.getUser().getLocation();
            // The device name is only used when a user object exists; with no user both location
            // and device are empty, so the bare nickname is returned.
            String deviceInfo = comment.getUser() == null || comment.getDeviceInfo() == null ? "" : comment.getDeviceInfo().getDeviceName();
            if (TextUtils.isEmpty(location) && TextUtils.isEmpty(deviceInfo)) {
                return nickname;
            }
            // Example: nickname "nick", location "L", device "D" gives "nick[L D]"; with location
            // "L" and no device, trim removes the trailing space, giving "nick[L]".
            return String.format("%s[%s]", nickname, (location + " "  + deviceInfo).trim());
        }

        // 盖楼显示相关
        @Override
        public FloorView createFloorView(Object o, ViewGroup parent) {
            // Inflated without attaching, so FloorsView decides where the floor is added.
            return (FloorView) inflater.inflate(R.layout.ag, parent, false);
        }

        @Override
        public void bindFloor(ViewGroup view, int position, Object o, int total) {
            // Unlike getFloorCount, this casts without a type check, so it relies on FloorsView
            // passing the same item bean that setFloorsValue received.
            List<NewCommentColumnCommentBean> subComments = ((NewCommentColumnItemBean) o).getCommentBeans();
            if (!DataUtils.isNotEmpty(subComments)) {
                return;
            }
            // With only one comment there is nothing to show as a floor, so both the collapsed and
            // the expanded areas are hidden.
            if (subComments.size() <= 1) {
                view.findViewById(R.id.a3i).setVisibility(View.GONE);
                view.findViewById(R.id.b8c).setVisibility(View.GONE);
                return;
            }

            NewCommentColumnCommentBean commentBean = subComments.get(position);

            TextView collapsedView = (TextView) view.findViewById(R.id.a3i);
            // A comment not marked as expanded shows only a collapsed placeholder with an arrow
            // drawable, and the view's tag is cleared.
            if (!commentBean.isContentExpand()) {
                view.findViewById(R.id.b8c).setVisibility(View.GONE);
                collapsedView.setVisibility(View.VISIBLE);

                collapsedView.setText(R.string.a2f);
                CommonManager.getInstance().getDeviceManager().setTextColor(collapsedView, R.color.t8);
                CommonManager.getInstance().getDeviceManager().setCompoundDrawables(collapsedView, 0, 0, R.drawable.ana, 0);
                view.setTag(null);
            } else {
                view.findViewById(R.id.b8c).setVisibility(View.VISIBLE);
                collapsedView.setVisibility(View.GONE);

                // 用户信息
                TextView tvAuthor = (TextView) view.findViewById(R.id.zh);
                tvAuthor.setText(buildAuthorLine(commentBean));
                // 楼层
                TextView floor = (TextView) view.findViewById(R.id.zj);
                // The floor label is the comment's build level, not the list position.
                floor.setText(String.valueOf(commentBean.getBuildLevel()));
                // 内容
                CommentContentView content = (CommentContentView) view.findViewById(R.id.zg);
                content.setText(EmojiUtils.parseEmojiText((CharSequence) commentBean.getContent()));

                CommonManager.getInstance().getDeviceManager().setTextColor(tvAuthor, R.color.i7);
                CommonManager.getInstance().getDeviceManager().setTextColor(floor, R.color.i6);
                CommonManager.getInstance().getDeviceManager().setTextColor(content, R.color.i3);
            }
        }

        @Override
        public int getFloorCount(Object o) {
            if (o instanceof NewCommentColumnItemBean) {
                List<NewCommentColumnCommentBean> subComments = ((NewCommentColumnItemBean) o).getCommentBeans();
                if (DataUtils.isNotEmpty(subComments)) {
                    // One fewer floor than comments, so 4 comments give 3 floors at positions 0 to
                    // 2, and bindFloor reads only the first size-1 entries.
                    return subComments.size() - 1;
                }
            }
            return 0;
        }

        @Override
        public void onClick(View v) {
            // The listener may be absent, so each case checks for null before forwarding its code.
            ItemClickListener listener = getItemListener();
            switch (v.getId()) {
                // 分享
                case R.id.b7i:
                    if (listener != null) {
                        listener.onItemClick3(this, 1006);
                    }
                    break;
                // 标题
                case android.support.v4.R.id.title:
                    if (listener != null) {
                        listener.onItemClick3(this, 1009);
                    }
                    break;
                // 支持
                case R.id.bco:
                    if (listener != null) {
                        listener.onItemClick3(this, 1005);
                    }
                    break;
            }
        }
    }

}
