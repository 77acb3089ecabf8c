/*
 * Shows an about page. On creation it asks the base fragment to load data, and `createRequest3`
 * builds a config request whose JSON reply is parsed into an `AboutBean`. When the base class
 * hands that result to `onPageLoaded`, the bean's photo and message are put into the views. The
 * version line is built from the package's version name and code, the distribution channel and a
 * beta flag, and it is rebuilt on every tap. A button opens the privacy page, and a gesture
 * recognised by `DigitDetectView` opens `AppInfoFragment`. View references are cached in
 * `onViewCreated` and cleared in `onDestroyView`, so code that can run after the view is gone must
 * check them for null.
 */
package com.netease.nr.biz.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.old.NewBaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.about.info.AppInfoFragment;
import com.netease.util.crypto.SystemUtils;

public class AboutFragment extends NewBaseFragment implements View.OnClickListener {

    static final String TAG5 = AboutFragment.class.getName();

    /**
     * Cached in `onViewCreated` and set to null in `onDestroyView`; `onApplyTheme` and the version
     * click handler read them.
     */
    private View containerView;
    private TextView versionText;
    private Button privacyButton;

    @Override
    protected void onPageLoaded(Object data) {
        // The cast holds because the parser built in `createRequest3` produces an `AboutBean`; a
        // null bean is ignored by `showAboutInfo`.
        AboutBean aboutBean = (AboutBean) data;
        handleAboutBean(aboutBean);
    }

    @Override
    protected VolleyRequest createRequest2(boolean isRefresh) {
        // Construction is left to the protected `createRequest3`, so a subclass can change the
        // request without touching this override.
        BaseRequest<AboutBean> request = createRequest3(isRefresh);
        return request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load starts in `onCreate`, before any view exists; if the result arrives while
        // `getView()` is still null, `showAboutInfo` drops it.
        requestRefresh();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.br);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.d2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        versionText = (TextView) view.findViewById(R.id.bqo);
        containerView = view.findViewById(R.id.bu0);
        privacyButton = (Button) view.findViewById(R.id.bj2);
        privacyButton.setOnClickListener(this);
        ((RatioByWidthImageView) view.findViewById(R.id.v3)).setWHRatio(0.7f);
        ((DigitDetectView) view.findViewById(R.id.tp)).setOnMotionMatchListener(new DigitDetectView.OnMotionMatchListener() {
            @Override
            public void onMotionMatch() {
                // Runs when `DigitDetectView` accepts its gesture; it opens `AppInfoFragment`
                // through the generic fragment-hosting intent with no arguments.
                startActivity(FragmentLauncher.createIntent(getContext(), AppInfoFragment.class.getName(), null, null));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String verName = buildVersionText();

        versionText.setText(verName);

        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap recomputes the string, so a changed beta setting shows without
                // reopening the page; the null check covers the field being cleared in
                // `onDestroyView`.
                String verName = buildVersionText();
                if (versionText != null) {
                    versionText.setText(verName);
                }
            }
        });

    }

    /**
     * Joins the formatted version name and the formatted version code with a space. It then adds "
     * <channel>" unless the channel is empty or the default name, then "_beta" when beta is on.
     * With channel "abc" and beta enabled, the result ends in " abc_beta".
     */
    private String buildVersionText() {
        String verName = String.format(getString(R.string.amf), SystemUtils.getVersionName());
        String verCode = "";
        // Any failure while reading the package info leaves the code empty; the code resource is
        // then still formatted, with an empty argument.
        try {
            verCode = String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
        } catch (Exception e) {
        }
        verCode = getString(R.string.amd, verCode);

        String chlId = SystemUtils.getChannelName();

        verName += " " + verCode;

        // Default-channel builds show only the name and the code.
        if (!TextUtils.isEmpty(chlId) && !chlId.equals("netease")) {
            verName += " " + chlId;
        }

        if (AppConfig.isBetaVersionEnabled(getActivity())) {
            verName += "_beta";
        }
        return verName;
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);
        // Default styling comes first; the night-theme block below overrides the privacy button's
        // background and text colour, so it must stay after these calls.
        applier.setViewBackground(containerView, R.drawable.br);

        applier.setViewBackground(privacyButton, R.drawable.bs);

        applier.setViewBackgroundColor(view.findViewById(R.id.v2), R.color.ax);
        applier.setTextColor((TextView) view.findViewById(R.id.v5), R.color.ah);
        applier.setViewBackground(view.findViewById(R.id.v5), R.drawable.br);
        applier.setImageDrawable((ImageView) view.findViewById(R.id.m), R.drawable.a49);
        applier.setImageDrawable((ImageView) view.findViewById(R.id.n), R.drawable.a4_);

        if (applier.isNightTheme()) {
            applier.setTextColor(privacyButton, R.color.m6);
            applier.setViewBackground(privacyButton, R.drawable.night_bs);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the super call so no stale views are held once the hierarchy is released;
        // later callbacks must check for null.
        containerView = null;
        versionText = null;
        privacyButton = null;
        super.onDestroyView();
    }

    protected BaseRequest<AboutBean> createRequest3(boolean isRefresh) {
        // The anonymous parser turns the raw response string into an `AboutBean` with Gson; the
        // request URL comes from `RequestBuilder`.
        ConfigRequest<AboutBean> request = new ConfigRequest<AboutBean>(RequestBuilder.buildAboutRequest(), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseAboutBean(response);
            }

            public AboutBean parseAboutBean(String response) {
                return GsonUtils.fromJson2(response, AboutBean.class);
            }
        });
        return request;
    }

    protected void handleAboutBean(AboutBean aboutBean) {
        showAboutInfo(aboutBean);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the privacy button registers this fragment as its listener, so this is the one id
        // handled; `NewsJumper` opens the privacy page with a fixed title.
        if (id == R.id.bj2) {
            NewsJumper.openUrlWithTitle(getActivity(), "http://m.news.example/special/newsclient/privacy.html", "隐私策略");
        }
    }

    public void showAboutInfo(AboutBean aboutBean) {
        View view = getView();
        // Guards against a result that arrives before the view exists or after it is destroyed,
        // and against a null bean.
        if (view == null || aboutBean == null) {
            return;
        }
        RatioByWidthImageView imageView = (RatioByWidthImageView) view.findViewById(R.id.v3);
        // Centre crop fills the ratio frame set on this image in `onViewCreated`.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.loadImage(aboutBean.getPhoto());
        MyTextView textView = (MyTextView) view.findViewById(R.id.v5);
        textView.setText(aboutBean.getMessage());
    }
}
