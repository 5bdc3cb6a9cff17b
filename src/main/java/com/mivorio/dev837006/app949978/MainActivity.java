package com.mivorio.dev837006.app949978;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: the root menu ("activity 000") of every screen.
 */
public class MainActivity extends MivorioActivity {

    /**
     * Shared by every launcher instance; the shown class has no fields.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tap position indexes this array, so both string arrays must list the same entries in
        // the same order.
        final String[] classes = getParentClassNamesArray();
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String className = classes[position];
                // Example: com.mivorio.dev837006.app949978.Website721369 gives Website721369.
                // IntentHelper prefixes its own package again, so the class must live there. The
                // boolean result is not read.
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                IntentHelper.openUri(MainActivity.this, Uri.parse("mivorio://" + simpleName));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Menu";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
}
