/*
 * Binds a list of ItemRowData to rows of the item_row layout, showing an icon chosen by each
 * item's seed next to the item's name. The adapter keeps the same list object that it passes to
 * ArrayAdapter, so getView reads the rows the base class counts.
 */
package jp.normelor.app.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.popla.alice.R;

/**
 * アイテムリストアダプタ
 */
public class ItemListAdapter extends ArrayAdapter<ItemRowData> {
	private ArrayList<ItemRowData> item;
	private LayoutInflater inflater;

	public ItemListAdapter(Context context, int textViewResourceId, ArrayList<ItemRowData> items ) {
        super(context, textViewResourceId, items);
        this.item = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated, so the icon and text below
        // must be set on every call or old values would show.
        View view = convertView;
        if(view == null){
          view = inflater.inflate( R.layout.item_row, null);
        }
        ImageView ico = (ImageView) view.findViewById(R.id.items_icon_01);
        TextView text_name = (TextView) view.findViewById(R.id.items_textsub);
        // The shared typeface is applied only once TextManager holds one; until then the layout's
        // own font stays.
        if ( TextManager.textTypeFace != null ){
        	text_name.setTypeface(TextManager.textTypeFace);
        }
        // A position outside the list goes to the else branch, which shows the blank icon and a
        // question mark instead of throwing.
        if ( pos >= 0 && pos < this.item.size() ){
        	// アイコンの設定
        	switch (this.item.get(pos).getItemSeed()){
        	// Seeds 1 to 8 and 99 have their own icons; any other seed, such as 0 or 9, falls to
        	// item_00.
        	case 1:
        		ico.setImageResource(R.drawable.item_01);
        		break;
        	case 2:
        		ico.setImageResource(R.drawable.item_02);
        		break;
        	case 3:
        		ico.setImageResource(R.drawable.item_03);
        		break;
        	case 4:
        		ico.setImageResource(R.drawable.item_04);
        		break;
        	case 5:
        		ico.setImageResource(R.drawable.item_05);
        		break;
        	case 6:
        		ico.setImageResource(R.drawable.item_06);
        		break;
        	case 7:
        		ico.setImageResource(R.drawable.item_07);
        		break;
        	case 8:
        		ico.setImageResource(R.drawable.item_08);
        		break;
        	case 99:
        		ico.setImageResource(R.drawable.item_xx);
        		break;
			default:
        		ico.setImageResource(R.drawable.item_00);
        		break;
        	}
            // ないよう
        	text_name.setText(this.item.get(pos).getItemName());
        }else{
        	// アイコンの設定
    		ico.setImageResource(R.drawable.item_00);
    		// ないよう
    		text_name.setText("？");
        }
        return view;
    }
}
