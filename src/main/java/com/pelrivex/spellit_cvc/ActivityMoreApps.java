/*
 * Shows a grid of other apps fetched from a server and opens the link of the app the user taps.
 * onCreate decrypts the server address and builds the progress dialog, network checker and
 * adapter, then calls loadMoreApps. loadMoreApps either shows an alert that closes the screen when
 * offline, or posts a request through a Volley queue created on first use. The response callback
 * parses a JSON array into Entry objects and appends them to the items list the adapter wraps,
 * then refreshes the grid and dismisses the dialog. A tap reads the Entry at that position and
 * hands its subtitle to an ACTION_VIEW intent.
 */
package com.pelrivex.spellit_cvc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreApps extends androidx.appcompat.app.AppCompatActivity implements AdapterView.OnItemClickListener {

    private RequestQueue requestQueue;
    public static final String TAG = ActivityMoreApps.class.getSimpleName();
    NetworkChecker networkChecker;

    private GridView gridView;
    private EntryAdapter adapter;
    private List<Entry> items = new ArrayList<Entry>();
    /**
     * Encrypted form of the request address; onCreate decrypts it into serverUrl before
     * loadMoreApps runs.
     */
    String encryptedUrl = "0VMdCOMwbi4jcVX14R2HKb6djjFSqvq7VLlZC7R/yj4cy8AcP1PmmDMtn7J+OpNQ";
    String serverUrl = "";

    /**
     * These go to DefaultRetryPolicy: a 20000 ms timeout per attempt, up to 2 retries, and a
     * multiplier of 1, so the timeout does not grow between attempts.
     */
    int timeoutMs = 20000;
    int maxRetries = 2 ;
    float backoffMultiplier = 1;

    private ProgressDialog progressDialog;

    /**
     * Must run after onCreate has built progressDialog and networkChecker, because both are used
     * here.
     */
    private void loadMoreApps() {
        // When offline, the alert's OK button dismisses the alert and finishes the activity, and
        // the return skips the request.
        if (!networkChecker.isConnected()) {
            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
            alertDialog.setTitle("No Internet");
            alertDialog.setMessage("Please check your internet connection...");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
            return;
        }
        // Showing progress dialog before making http request
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Request<String> request = new PriorityStringRequest(Request.Method.POST,
                serverUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a top-level JSON array of objects, each with "img", "title"
                            // and "playstore" strings. A missing key throws JSONException, which
                            // ends the loop, but entries added before it stay in items.
                            JSONArray arr = new JSONArray(response);

                            for (int i = 0; i < arr.length(); i++) {
                                Entry entry = new Entry();
                                JSONObject json = arr.getJSONObject(i);

                                String imageUrl = json.getString("img");
                                entry.setImageUrl(imageUrl.replace("\\", ""));
                                entry.setText(json.getString("title"));
                                // The subtitle holds the store link that onItemClick later opens.
                                entry.setSubtitle(json.getString("playstore"));

                                // adding entry to entries array
                                items.add(entry);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse failure, so the dialog closes and any entries
                        // parsed so far appear.
                        refreshGrid();
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a request failure only the dialog closes, and the grid stays empty.
                        progressDialog.dismiss();
                        Log.e("MOREAPP_ERROR", "AAAAAAA");
                    }
                });

        // With caching off, every load goes to the server.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                maxRetries,
                backoffMultiplier));
        addToRequestQueue(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Tagging each request with TAG lets this screen's requests be found by that tag in the
        // queue.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps_activity_main);
        serverUrl = AesUtil.decrypt("YOUR_AES_KEY_16B", encryptedUrl);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        networkChecker= new NetworkChecker(ActivityMoreApps.this);
        gridView = findViewById(R.id.gridView);
        adapter = new EntryAdapter(this, R.layout.moreapps_grid_item_layout, items);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        loadMoreApps();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Entry entry = (Entry) gridView.getAdapter().getItem(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The subtitle is parsed as a URI; if no activity can handle it, startActivity throws
        // ActivityNotFoundException.
        intent.setData(Uri.parse(entry.getSubtitle()));
        startActivity(intent);

    }


    public RequestQueue getRequestQueue() {
        // The queue is built once, on first use, from the application context rather than this
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * notifyDataSetChanged reports the changed items to the adapter, and invalidateViews redraws
     * the child views already on screen.
     */
    public void refreshGrid() {
        adapter.notifyDataSetChanged();
        gridView.invalidateViews();
    }
}
