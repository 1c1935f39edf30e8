/*
 * Presents a single-choice list of three language entries, with the checked row restored from a
 * stored index. Pressing save applies the matching locale locally, reports a language code through
 * LanguagePresenter and stores the index. The reply arrives as a LanguageBean through EventBus;
 * registration happens in initData and is undone in onDestroy.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.activity.MainActivity;
import com.dramerio.adapter.LanguageAdapter;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.LocalHelper;
import com.dramerio.entity.LanguageBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.LanguagePresenter;

import dramerio.tallanor.R;

/**
 * Picks the app language. The chosen list index is stored in preferences under "tallanor"/"language",
 * and on server success MainActivity is restarted so screens pick up the new locale.
 */
public class LanguageFragment extends BaseFragment {
    private View view;


    TextView save;
    /**
     * The order matters: index 0 is Auto, 1 is Chinese and 2 is English, which is both the stored
     * value and nitem. The labels are replaced with localized strings in onCreateView.
     */
    String[] languages = {"Auto","Chinese","English"};
    ListView list;
    LanguageAdapter adapter;
    //0:自动  1：中文  2：英文
    int nitem;
    LanguagePresenter languagePresenter;

    public static LanguageFragment newInstance(String param1, String param2) {
        LanguageFragment fragment = new LanguageFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_language,
                container, false);
        initView();

        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        initData();
        languages[0] = getString(R.string.language_auto);
        languages[1] = getString(R.string.language_chinese);
        languages[2] = getString(R.string.language_english);
        adapter=new LanguageAdapter(getActivity(),languages);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);

        // A negative stored value is treated as 0, so Auto is checked. A value of 3 or more checks
        // no row.
        int lauguage = ConfigHelper.getSharePreInt(getActivity(), "tallanor", "language");
        if (lauguage <= 0) lauguage = 0;
        if (lauguage >= 0 && lauguage < languages.length)
            list.setItemChecked(lauguage, true);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no row is checked the position is negative, and saving does nothing.
                nitem = list.getCheckedItemPosition();
                if (nitem >= 0) {
                    if (nitem == 1) {
                        LocalHelper.changeAppLanguage(getResources(), "zh_CN");
                        languagePresenter.setLanguage("chs");
                    } else if (nitem == 2) {
                        LocalHelper.changeAppLanguage(getResources(), "en_US");
                        languagePresenter.setLanguage("en");
                    } else if (nitem == 0) {
                        // Auto resolves to Chinese only when the system language reports 1; every
                        // other result uses English. The stored index stays 0, so Auto remains
                        // selected next time.
                        if (LocalHelper.getSystemLanguage() == 1) {
                            LocalHelper.changeAppLanguage(getResources(), "zh_CN");
                            languagePresenter.setLanguage("chs");
                        } else if (LocalHelper.getSystemLanguage() == 2) {
                            LocalHelper.changeAppLanguage(getResources(), "en_US");
                            languagePresenter.setLanguage("en");
                        } else {
                            LocalHelper.changeAppLanguage(getResources(), "en_US");
                            languagePresenter.setLanguage("en");
                        }
                    }

                    // The index is saved right away, whether or not the server later reports
                    // success.
                    ConfigHelper.putSharePre(getActivity(),
                            "tallanor", "language", nitem);

                }
            }
        });
        return view;
    }
    private void initData() {
        languagePresenter=new LanguagePresenter();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void initView() {
        save = (TextView) view.findViewById(R.id.header_save);
        list = (ListView) view.findViewById(R.id.language_list);
    }

    /**
     * A failed reply leaves the locale already changed locally but does not restart; on success,
     * CLEAR_TOP with NEW_TASK brings MainActivity back to the top.
     */
    public void onEventMainThread(LanguageBean languageBean) {
        if (languageBean.isSuccess) {
            Intent it = new Intent(getActivity(), MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
    }

}
