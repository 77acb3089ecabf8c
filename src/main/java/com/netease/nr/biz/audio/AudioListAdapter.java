/*
 * Binds a list of audio entries to rows, marking the entry whose docid equals the one set through
 * setCurrentDocid as playing. Rows are recycled through a holder kept in the view tag. Each bind
 * fills the title, size and indicator, then reapplies theme colours, with the title colour chosen
 * by playing state. The list passed in is stored as given, not copied.
 */
package com.netease.nr.biz.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.detailpage.bean.AudioBean;
import com.netease.newsreader.support.utils.date.NewsDateUtils;

import java.util.List;

/**
 * 音频列表Adapter
 *
 */

public class AudioListAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;

    private final ThemeApplier theme;

    private final List<AudioBean.AudioBeanEntity> entities;

    /**
     * A null value marks no row as playing, because docid.equals(null) is false.
     */
    private String currentDocid;

    /**
     * Only stores the id and does not redraw rows, so visible rows keep their old marking until
     * the adapter is refreshed.
     */
    public void setCurrentDocid(String currentDocid) {
        this.currentDocid = currentDocid;
    }

    public AudioListAdapter(Context ctx, List<AudioBean.AudioBeanEntity> entities) {
        context = ctx;
        this.entities = entities;
        inflater = LayoutInflater.from(ctx);
        theme = CommonManager.getInstance().getDeviceManager();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public AudioBean.AudioBeanEntity getEntity(int position) {
        // Out-of-range positions give null, e.g. position 3 in a three-item list.
        if (position < 0 || position >= getCount() || entities == null) {
            return null;
        }
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row; recycled rows reuse the holder and skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ec, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(android.support.v4.R.id.title);
            holder.size = (TextView) convertView.findViewById(R.id.b8u);
            holder.source = (TextView) convertView.findViewById(R.id.avi);
            holder.playingIndicator = convertView.findViewById(R.id.rh);
            holder.divider = convertView.findViewById(R.id.u5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AudioBean.AudioBeanEntity entity = getEntity(position);

        String docid = entity.getDocid();
        boolean playing = false;
        // An entry with an empty docid is never marked playing, even when currentDocid is also
        // empty.
        if (!TextUtils.isEmpty(docid) && docid.equals(currentDocid)) {
            playing = true;
        }

        holder.title.setText(entity.getAlt());
        holder.source.setText(NewsDateUtils.getRelativeTimeFromString(""));
        holder.size.setText(entity.getSize());
        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // when playback moves.
        holder.playingIndicator.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        // Colours are set on every bind because a recycled row still carries the colours of the
        // row it last showed.
        int textColorResId = playing ? R.color.bn : R.color.bl;
        theme.applyColor(holder.title, textColorResId);
        theme.applyColor(holder.size, R.color.bo);
        theme.applyColor(holder.source, R.color.bo);
        theme.applyColor(holder.divider, R.color.bm);
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView size;
        TextView source;
        View playingIndicator;
        View divider;
    }
}
