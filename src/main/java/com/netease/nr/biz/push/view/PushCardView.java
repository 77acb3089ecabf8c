/*
 * Draggable in-app card that shows a push read from its bundle, opens it on tap and reports a
 * close event when hidden. adjustStatusBar fills the type, title and content views and applies
 * theme colours. It also stores the push in the field that reportExposure needs, so a card that
 * never ran it reports nothing. applyTheme reruns adjustStatusBar, so a theme switch recolours
 * every view.
 */
package com.netease.nr.biz.push.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.NRGalaxyEvents;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.floatnotice.BaseDragLayout;
import com.netease.nr.biz.push.newpush.PushActivity;
import com.netease.nr.biz.push.newpush.PushGalaxyConverter;
import com.netease.nr.biz.push.newpush.PushHelper;
import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.nr.biz.push.newpush.bean.BeanPushGalaxy;

public class PushCardView extends BaseDragLayout implements View.OnClickListener{

    private BeanPush pushBean;

    public PushCardView(Context context, Bundle bundle) {
        super(context, bundle);
        // The same view is the click target and, through getDragView, the drag handle and the
        // themed background.
        getRootView().findViewById(R.id.uq).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.uq){
            // The push is read fresh from the bundle rather than from the field, so a tap does not
            // depend on adjustStatusBar having run.
            BeanPush pushBean = getBundle().getParcelable("bundle_template_transmission_data");
            Intent intent = new Intent(getContext(), PushActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_template_transmission_data", pushBean);
            // The push is wrapped in a new Bundle under a different extra key; PushActivity
            // forwards the whole intent to PushDispatchController.
            intent.putExtra("template_transmission_data", bundle);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ra;
    }

    @Override
    protected View getContentView(View rootView) {
        return null;
    }

    @Override
    protected View getDragView(View rootView) {
        return rootView.findViewById(R.id.uq);
    }

    @Override
    protected void adjustStatusBar() {
        super.adjustStatusBar();
        pushBean = getBundle().getParcelable("bundle_template_transmission_data");

        // type
        TextView mType= (TextView) getRootView().findViewById(R.id.awk);
        // Falls back to the R.string.r7 text when CollectionUtils reports the type name empty.
        mType.setText(CollectionUtils.isNotEmpty(pushBean.getTypeName()) ? pushBean.getTypeName() : getResources().getString(R.string.r7));
        ThemeManager.getInstance().setViewBackground(mType, R.drawable.eu);
        ThemeManager.getInstance().setTextColor(mType, R.color.sv);

        //title
        TextView mTitle = (TextView) getRootView().findViewById(android.support.v4.R.id.title);
        mTitle.setText(pushBean.getTitle());
        ThemeManager.getInstance().setTextColor(mTitle,R.color.t1);

        //content
        TextView mCotent = (TextView) getRootView().findViewById(R.id.p9);
        mCotent.setText(pushBean.getContent());
        ThemeManager.getInstance().setTextColor(mCotent, R.color.t3);

        //background
        ThemeManager.getInstance().setViewBackground(getDragView(getRootView()), R.drawable.acq);
    }

    @Override
    protected int getLayoutHeightNoStatusBar() {
        // The cast truncates the dp-to-pixel result to whole pixels.
        return (int) DisplayUtils.dpToPx(68.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onHidden() {
        reportExposure();
    }

    private void reportExposure(){
        if(pushBean == null) return;

        // The value from galaxyStart(false) is handed back to galaxyEnd after the close event, so
        // the two calls bracket it.
        boolean startFromOutside = PushHelper.galaxyStart(false);
        BeanPushGalaxy beanPushGalaxy = PushGalaxyConverter.toGalaxyBean(pushBean);
        // Empty id and type are sent if no Galaxy bean is built.
        NRGalaxyEvents.sendInPushClose(beanPushGalaxy != null ? beanPushGalaxy.getPushId() : "",beanPushGalaxy != null ? beanPushGalaxy.getPushType() : "");
        PushHelper.galaxyEnd(startFromOutside);
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Reloads the push and reapplies every theme colour, since adjustStatusBar is where they
        // are set.
        adjustStatusBar();
    }
}
