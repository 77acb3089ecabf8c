/*
 * Binds one team row: logo, name, follow count and a follow button. The button toggles between two
 * views: bc_ is shown while the team's follow request is pending, and bc3 otherwise, with its
 * image chosen by whether the team is followed. A tap on bc5 is forwarded to the item listener
 * with the 2014 marker. Later refreshes with payload 1 return the row to the non-pending view and
 * redraw its icon for the current follow state.
 */
package com.netease.nr.biz.sports.add;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

import java.util.List;

public class SportsCategoryTeamHolder extends BaseViewHolder<SportsCategoryTeamBean> implements View.OnClickListener {


    public SportsCategoryTeamHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.kq);
    }


    @Override
    public void setData(SportsCategoryTeamBean teamBean) {
        super.setData(teamBean);

        // Pending state is read from SportsCategoryManager, so a row re-bound during a request
        // keeps its in-progress look.
        boolean isPending = SportsCategoryManager.isTeamPending(teamBean.getNewTid());

        if (isPending) {
            showFollowedState();
        } else {
            showUnfollowedState();
        }

        IconAreaView iconArea = (IconAreaView) findChildView(com.netease.vopen.R.id.icon);

        iconArea.setNightType(1);
        iconArea.setPlaceholderSrc(R.drawable.w0);
        iconArea.loadImage(teamBean.getTLogo());

        NameAuthView nameAuthView = (NameAuthView) findChildView(R.id.akh);
        nameAuthView.bind(this, new NameAuthView.NameAuthParams().name(teamBean.gettName()));

        // 设置球队的关注人数
        TextView followCountTV = (TextView) findChildView(R.id.bbd);
        // The count is passed as a string argument to the a01 format.
        followCountTV.setText(getContext2().getString(R.string.a01, teamBean.getFollowNum() + ""));

        findChildView(R.id.bc5).setOnClickListener(this);

        CommonManager.getInstance().getDeviceManager().setTextColor(followCountTV, R.color.kn);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.u5), R.color.ki);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(com.netease.vopen.R.id.root), R.drawable.b3);
    }

    @Override
    public void bindWithPayloads(SportsCategoryTeamBean teamBean, @NonNull List<Object> payloads) {
        super.bindWithPayloads(teamBean, payloads);
        // Only the first payload is read; the fragment sends 1 after every follow result.
        if (((Integer) payloads.get(0)).intValue() == 1) {
            showUnfollowedState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bc5) {
            // 2014 is not a position; SportsCategoryListFragment.onItemClick3 checks for it to
            // start a follow or unfollow.
            getItemListener().onItemClick3(this, 2014);
        }
    }


    public void showFollowedState() {
        findChildView(R.id.bc_).setVisibility(View.VISIBLE);
        findChildView(R.id.bc3).setVisibility(View.GONE);
    }

    public void updateFollowCount(boolean isFollow) {
        // Steps the locally held count: with followNum 10 and isFollow true it becomes 11;
        // unfollowing gives 9.
        getData3().setFollowNum(getData3().getFollowNum() + (isFollow ? 1 : -1));
        // 设置球队的关注人数
        TextView followCountTV = (TextView) findChildView(R.id.bbd);
        followCountTV.setText(getContext2().getString(R.string.a01, getData3().getFollowNum() + ""));
    }

    public void showUnfollowedState() {
        // Read from the in-memory followed list, so after a saved response the icon matches the
        // server's list.
        boolean isFollow = SportsCategoryManager.isTeamFollowed(getData3().getNewTid());
        findChildView(R.id.bc_).setVisibility(View.GONE);
        findChildView(R.id.bc3).setVisibility(View.VISIBLE);
        CommonManager.getInstance().getDeviceManager().setImageResource((ImageView) findChildView(R.id.bc3), (isFollow ? R.drawable.f1 : R.drawable.ey));
    }
}
