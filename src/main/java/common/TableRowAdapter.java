package common;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.mobile_client.R;

/**
 * Shows one table row per map, its "First" to "Fourth" values in four columns.
 */
public class TableRowAdapter extends SimpleAdapter {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public TableRowAdapter(Context context, List<HashMap> rows) {
		super(context, (List) rows, R.layout.table_row,
				new String[] { "First", "Second", "Third", "Fourth" },
				new int[] { R.id.First, R.id.Second, R.id.Third, R.id.Fourth });
	}
}
