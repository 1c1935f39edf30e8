/*
 * Lets the user pick the app language from three choices: automatic, Chinese or English. The
 * choice is stored as an index under "language" in the "tallanor" preferences. onCreate reads the
 * stored index, checks the matching row and, for the automatic case, sets HttpClient.isEnglish
 * from the device locale. The save header button stores the new choice and, when it differs from
 * the loaded one, switches app resources through LocalHelper before returning to MainActivity.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import com.dramerio.adapter.LanguageAdapter;
import dramerio.tallanor.R;
import dramerio.api.client.http.HttpClient;
import dramerio.helper.ConfigHelper;
import dramerio.helper.LocalHelper;

public class LanguageActivity extends BaseActivity
{

	/**
	 * The array index is the stored value: 0 automatic, 1 Chinese, 2 English; the literals are
	 * replaced by localized strings in onCreate.
	 */
	String[] languages = {"Auto", "中文", "English"};// 语言数组
	ListView list;
	LanguageAdapter adapter;
	TextView save;
	/**
	 * Index loaded from preferences; the save handler keeps it as the previous choice to tell
	 * whether anything changed.
	 */
	public int lauguage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);

		// Must run before the adapter is built so the list shows the localized labels.
		languages[0] = getString(R.string.language_auto);
		languages[1] = getString(R.string.language_chinese);
		languages[2] = getString(R.string.language_english);

		adapter = new LanguageAdapter(this, languages);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 设置为单选模式
		list.setAdapter(adapter);
		lauguage = ConfigHelper.getSharePreInt(LanguageActivity.this,
				"tallanor", "language");
		// A negative stored value is treated like automatic and becomes index 0.
		if (lauguage < 0)
		{
			String language = Locale.getDefault().getLanguage();
			lauguage = 0;
			// Any device language code ending in "zh" counts as Chinese for HTTP requests; every
			// other code selects English.
			if (language.endsWith("zh") || language.endsWith("zh_CN"))
			{
				HttpClient.isEnglish = false;
			} else
			{
				HttpClient.isEnglish = true;
			}
			list.setItemChecked(lauguage, true);// 设置选中
		} else if (lauguage == 0)
		{
			lauguage = 0;
			String language = Locale.getDefault().getLanguage();
			if (language.endsWith("zh") || language.endsWith("zh_CN"))
			{
				HttpClient.isEnglish = false;
			} else
			{
				HttpClient.isEnglish = true;
			}
			list.setItemChecked(lauguage, true);// 设置选中
		} else
		{
			// For index 1 or 2 only the row is checked; isEnglish is left as it is.
			list.setItemChecked(lauguage, true);// 设置选中
		}

		save.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// In single-choice mode this is -1 when no row is checked; the raw value is
				// stored, and onCreate reads a negative value as automatic.
				int nitem = list.getCheckedItemPosition();
				int oldLanguage = lauguage;
				ConfigHelper.putSharePre(LanguageActivity.this, "tallanor",
						"language", list.getCheckedItemPosition());
				// No row or the automatic row: normalize to 0 and re-check that row.
				if (nitem <= 0)
				{

					String language = Locale.getDefault().getLanguage();
					lauguage = 0;
					nitem = 0;
					if (language.endsWith("zh") || language.endsWith("zh_CN"))
					{
						HttpClient.isEnglish = false;
					} else
					{
						HttpClient.isEnglish = true;
					}

					list.setItemChecked(lauguage, true);// 设置选中
				}
				// Same choice as before, e.g. stored 2 and 2 picked: go back without touching
				// resources.
				if (nitem == oldLanguage)
				{
					Intent it = new Intent(LanguageActivity.this,
							MainActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				} else
				{
					if (nitem == 1)
					{
						HttpClient.isEnglish = false;
						LocalHelper.changeAppLanguage(getResources(), "zh_CN");
					} else if (nitem == 2)
					{
						HttpClient.isEnglish = true;
						LocalHelper.changeAppLanguage(getResources(), "en_US");
					} else if (nitem == 0)
					{
						// System language 1 maps to zh_CN; 2 and any other value fall back to
						// en_US.
						if (LocalHelper.getSystemLanguage() == 1)
						{
							HttpClient.isEnglish = false;
							LocalHelper.changeAppLanguage(getResources(),
									"zh_CN");
						} else if (LocalHelper.getSystemLanguage() == 2)
						{
							HttpClient.isEnglish = true;
							LocalHelper.changeAppLanguage(getResources(),
									"en_US");
						} else
						{
							HttpClient.isEnglish = true;
							LocalHelper.changeAppLanguage(getResources(),
									"en_US");
						}
					}
					// CLEAR_TOP removes any activities stacked above an existing MainActivity.
					Intent it = new Intent(LanguageActivity.this,
							MainActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}
			}
		});

	}

	/**
	 * setContentView triggers this callback, so list and save are bound before onCreate uses them.
	 */
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		save = (TextView) findViewById(R.id.header_save);
		list = (ListView) findViewById(R.id.language_list);
	}

}
