/*
 * Displays one tab's web page: the URL travels in the fragment arguments, while the listener is
 * set directly on the instance. The page is loaded and the listener attached when the view is
 * created. canBack, goBack and reload guard against x5WebView being null, which is the case before
 * onCreateView has run.
 */
package net.allerex.zaomeng.component_web.module.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.component_web.R;

public class WebBookingFragment extends BaseFragment {
    private X5WebView x5WebView;

    private X5JsListenter x5JsListenter;

    /**
     * The listener (the host activity) is kept in a field; an activity is not Serializable, so
     * it cannot travel in the arguments.
     */
    public static WebBookingFragment newInstance(String url, X5JsListenter x5JsListenter) {
        WebBookingFragment fragment = new WebBookingFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putString("URL", url);
        fragment.x5JsListenter = x5JsListenter;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_booking_fragment, container, false);
        x5WebView = view.findViewById(R.id.web_booking_webview);
        // The URL is loaded each time the view is created, so a recreated view starts from this
        // URL again.
        x5WebView.loadUrl(getArguments().getString("URL"));
        // When the system recreates the fragment, only the arguments come back, so this field is
        // null and the page runs without a listener.
        if (x5JsListenter != null) {
            x5WebView.setJsListener(x5JsListenter);
        }
        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public boolean canBack() {
        // Before the view exists this reports false, so the host's back key closes the activity
        // rather than stepping back.
        if (x5WebView != null) {
            return x5WebView.canGoBack();
        }
        return false;
    }

    public void goBack(){
        if(x5WebView!=null){
            x5WebView.goBack();
        }
    }

    /**
     * Reloads the current page, not necessarily the URL from the arguments.
     */
    public void reload(){
        if(x5WebView!=null){
            x5WebView.reload();
        }
    }

}
