/*
 * Feeds a list view with one row per SharePeople entry by inflating item_auz and showing the
 * person's real name and user name. Rows are recycled through a ViewLanguage holder kept in the
 * view tag. Names are only written after setPeopleSize has stored a positive count.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.SharePeople;

public class AuzAdapter extends BaseAdapter{

	protected List<SharePeople> mLanguages;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private boolean auz_enable = false;	
	/**
	 * Static, so a value set through any instance applies to every AuzAdapter in the process.
	 */
	private static int npeople = 0;

	public AuzAdapter(Context context, List<SharePeople> sharePeoples){
		mLanguages = sharePeoples;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

    public void setAuzEnable(boolean able){
    	auz_enable = able;
    }
    
    public void setPeopleSize(int size){
    	npeople = size;
    }
    
	public int getCount() {		
		return mLanguages.size();
	}

	public Object getItem(int position) {
		
		return null;
	}

	public long getItemId(int position) {
		
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		
		AuzAdapter.ViewLanguage viewLanguage;
		if(view == null){
			viewLanguage = new AuzAdapter.ViewLanguage();
			view = mInflater.inflate(R.layout.item_auz, null);
			viewLanguage.auzName = (TextView)view.findViewById(R.id.auz_name);
			viewLanguage.auzVlaue = (TextView)view.findViewById(R.id.auz_value);
			view.setTag(viewLanguage);
		}else {
			viewLanguage = (AuzAdapter.ViewLanguage)view.getTag();
		}
		
		// With a count of zero, a fresh row keeps the layout's own text and a recycled row keeps
		// the names from its previous position.
		if(npeople > 0){
			viewLanguage.auzName.setText(mLanguages.get(position).getRealName());
			viewLanguage.auzVlaue.setText(mLanguages.get(position).getUserName());
		}
		return view;
	}
	
	/**
	 * Holds the two text views found once at inflation, so reused rows skip findViewById.
	 */
	public static class ViewLanguage{
		public TextView auzName;
		public TextView auzVlaue;
	}

}
