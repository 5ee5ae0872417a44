/*
 * Shows a BindWebPage built with two empty strings as the screen content. Its other methods stack
 * full-screen phone-binding views over that content. It registers itself as the BindPhoneView
 * change listener, so phone changes come back to onChangePhone.
 */
package com.pellevex.jytt.ghil.guo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import app.phonebind.BindPhoneView;
import app.phonebind.BindWebPage;
import app.phonebind.LogoView;
import app.phonebind.NextStepView;
import app.phonebind.RegisterView;
import phonebind.ToastHelper;
import payment.SdkUtils;

public class MaxMixActivity extends Activity implements BindPhoneView.OnChangePhoneListener{

    public void bindPhoneResetUname(String uname){
        // addContentView stacks the view over the current content rather than replacing it.
        addContentView(new NextStepView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view is added to the given activity, not necessarily this one, and is returned so the
     * caller can keep working with it.
     */
    public RegisterView createRegisterView(Activity activity){
        RegisterView registerView = new RegisterView(activity);
        activity.addContentView(registerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return  registerView;
    }



    @Override
    public void onChangePhone(String phone, String code, int type, String extra) {
        // None of the four arguments are read. The LogoView is created only to query its layer
        // type, which is discarded, and is never attached.
        new LogoView(this).getLayerType();
        new ToastHelper();
        // The toast options are set through static methods, so they are shared, and the new
        // ToastHelper instance is not kept. showToast sets the same four values.
        ToastHelper.setStyle(12);
        ToastHelper.setDuration(34);
        ToastHelper.setOffset(41);
        ToastHelper.setPosition(25);
    }



    /**
     * Always returns null, so callers must handle a null result.
     */
    public String getInfo(){
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new BindWebPage(this,"",""));
    }

    public void loadUrl(){

    }


    /**
     * Passes 1 as the type, and makes this activity the listener so the view can report back
     * through onChangePhone.
     */
    public void onPhoneRegisterLogin(String phone, String extra){
        BindPhoneView view = new BindPhoneView(this,phone, 1, extra);
        view.setOnChangePhoneListener(this);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * All three arguments are ignored; only a full-screen LogoView is stacked over the current
     * content.
     */
    public void resetPassword(String s, String s1, String s2){
        addContentView(new LogoView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * The message s is not used; only the shared ToastHelper options are set.
     */
    public void showToast(String s) {
        new ToastHelper();
        ToastHelper.setStyle(12);
        ToastHelper.setDuration(34);
        ToastHelper.setOffset(41);
        ToastHelper.setPosition(25);
    }


    /**
     * Switching users here consists only of the call to SdkUtils.initSessionTokens.
     */
    public void switchUser() {
        SdkUtils.initSessionTokens();
    }



}
