/*
 * Shows a spinner of tables and, for the chosen table, a list of seat rows fetched from the
 * server, and lets the user join a free seat. onCreate parses the stored table or resumed-game
 * data into spinner headers. Selecting a header builds a query in buildRequest, and requestTable
 * sends it on a worker thread. That query and the join from sendJoinRequest both pass
 * resultHandler, which either parses the reply into a Batch and rebuilds the list in showTableRows
 * or shows a notice on a forbidden reply. The progress dialog is shown before each send and closed
 * by the handler or by notifySendFailure. Row clicks read back the maps that showTableRows put
 * into the list.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.client.LogoutRequester;
import app.client.ProtocolException;
import app.client.ClientFactory;
import app.client.ServerConnection;
import app.client.TransferRequester;

import app.resources.ErrorStrings;

import app.ui.ResponseDispatcher;
import common.TableRowAdapter;

import game.Tile;

import app.model.MeasurementRecord;

import app.message.ListingRecord;
import app.message.SyncSettings;
import app.message.ScanResult;
import app.message.RecordItem;
import app.message.Batch;
import app.message.DeviceConfig;
import app.message.ParserHub;

public class TableActivity extends Activity {

    private ResponseDispatcher account = new ResponseDispatcher();
    private ParserHub parser = new ParserHub();

    private String nickname;
    private String password;

    private TransferRequester tableService;
    private SyncSettings tableInfo;

    private LogoutRequester gameService;
    private Batch tableResult;

    private Spinner headerSpinner;
    private ListView listView;

    private ProgressDialog progressDialog;

    private Intent intent;

    private Map<Integer, RecordItem> seatMap = new HashMap<Integer, RecordItem>();

    private Map<Integer, Integer> seatValues = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> seatIndex = new HashMap<Integer, Integer>();
    private Map<Integer, Boolean> seatReserved = new HashMap<Integer, Boolean>();

    /**
     * One map per seat record, rebuilt on each reply; the list reads its items back from these
     * maps, keyed First to Fourth.
     */
    private ArrayList<HashMap> rows;
    /**
     * One flag per spinner header, indexed by spinner position; setupHeaders sets every flag true,
     * and buildRequest sends the flag as both active and verified.
     */
    private boolean[] rowChecked;

    private RelativeLayout mainTableLayout;
    /**
     * Taken from the parsed data in onCreate and cast to int; row clicks are refused while it is
     * zero or below, and nothing in this class updates it afterwards.
     */
    private int balance;

    private ListingRecord gameState;
    private String tableData;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views; replies to both table queries and joins arrive here.
     */
    public Handler resultHandler = new Handler() {

        public void handleMessage(Message message) {
            // A forbidden reply only closes the dialog and shows a notice, leaving the current
            // list as it is.
            if (message.getData().getString("forbidden") == "forbidden") {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Silahkan selesaikan permainan terlebih dahulu",
                        Toast.LENGTH_SHORT).show();

            } else {
                // The result entry is required on this branch; a message without it throws at
                // getBytes.
                tableResult = parser.parseBatch(message.getData().getString(
                        "result").getBytes());
                Collection<MeasurementRecord> seats = tableResult.getItems();
                int seatCount = tableResult.getCount();

                // Clearing choices before the new adapter is set keeps an earlier checked position
                // from carrying over to unrelated rows.
                listView.clearChoices();

                progressDialog.dismiss();
                showTableRows(seatCount, seats);
            }
        }
    };

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.maintable_view);
        tableService = ClientFactory.getTransferRequester();

        intent = getIntent();

        nickname = account.getNickname();
        password = account.getPassword();
        gameService = ClientFactory.getLogoutRequester();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        headerSpinner = (Spinner) findViewById(R.id.tableHeaderSpinner);
        listView = (ListView) findViewById(R.id.listview);
        listView.setBackgroundColor(Color.WHITE);
        ServerConnection.appContext = this;
        mainTableLayout = (RelativeLayout) findViewById(R.id.mainTableLayout);

        headerSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        progressDialog.setMessage("Getting data");
                        progressDialog.show();

                        onTableSelected(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        List<RecordItem> items = null;
        // The IsLanjutGame extra picks the source: resumed-game data yields a ListingRecord,
        // otherwise table data yields SyncSettings, and both supply the balance and header list.
        // The cast unboxes, so a missing extra throws.
        if ((Boolean) intent.getSerializableExtra("IsLanjutGame") == true) {
            tableData = account.getContinueGameData();
            gameState = parser.parseListingRecord(tableData.getBytes());
            balance = (int) gameState.getBalance();
            items = gameState.getEntries();
        } else {
            tableData = account.getTableData();
            tableInfo = parser.parseSyncSettings(tableData.getBytes());
            balance = (int) tableInfo.getBalance();
            items = tableInfo.getItems();
        }

        // Setting the spinner adapter makes the spinner select position 0, which fires
        // onItemSelected and so sends the first table query without user action.
        setupHeaders(items);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {
                HashMap hm = (HashMap) listView
                        .getItemAtPosition(position);

                // First holds the record's sort key and Second its label, as put by showTableRows;
                // the sort key is what the join sends as the seat.
                int seatIndex = (Integer) hm.get("First");
                String seatState = (String) hm.get("Second");
                String.valueOf(hm.get("Second"));

                // Checks run in order: funds, then whether the label is null or empty (a free
                // seat), then the password rule; only a free seat with a balance above zero and a
                // mixed password sends a join.
                if (balance <= 0) {
                    Toast.makeText(getApplicationContext(),
                            "Maaf, deposit anda tidak mencukupi",
                            Toast.LENGTH_SHORT).show();
                } else if (seatState == null || seatState.isEmpty()) {
                    if (isMixedPassword(account.getPassword()))
                    {
                        progressDialog.show();
                        sendJoinRequest(seatIndex);
                    }
                    else
                    {
                        //password belum mixed
                        Toast.makeText(getApplicationContext(),
                                "Password harus ada kombinasi angka dan huruf. Silahkan ganti password anda terlebih dahulu.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(),
                            "Mesin sudah terisi, silahkan pilih mesin lain",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Closes any dialog still open so it does not stay up once the activity is no longer
        // visible.
        progressDialog.dismiss();
    }

    /**
     * Builds the table query for spinner position index. Per-seat counts are built only when the
     * position's flag is false; with the all-true flags from setupHeaders, counts stays null. The
     * description is always empty.
     */
    private ScanResult buildRequest(int index) {
        String key = String.valueOf(index);
        boolean status = rowChecked[index];

        Map<Integer, Integer> counts = null;
        if (!status)
            counts = buildSeatMap(index);

        ScanResult tableQuery = new ScanResult();
        tableQuery.setNickname(nickname);
        tableQuery.setDescription("");
        tableQuery.setTableIndex(index);
        tableQuery.setActive(status);
        tableQuery.setVerified(status);
        tableQuery.setCounts(counts);

        return tableQuery;
    }

    private Map<Integer, Integer> buildSeatMap(int index) {
        Map<Integer, Integer> filterMap = new HashMap<Integer, Integer>();

        RecordItem info = seatMap.get(index);

        for (int k = info.getFirstMachine(); k <= info.getLastMachine(); k++) {
        }

        return filterMap;
    }

    /**
     * The join is sent off the main thread and its reply goes to resultHandler. On an exception
     * the dialog opened before the call is closed and the error shown.
     */
    private void sendJoinRequest(final int mode) {
        Thread t = new Thread() {

            public void run() {

                // The join payload reuses the account nickname and password as device name and id,
                // with the seat's sort key as mode.
                DeviceConfig gameInfo = new DeviceConfig();
                gameInfo.setDeviceName(account.getNickname());
                gameInfo.setDeviceId(account.getPassword());
                gameInfo.setMode(mode);

                try {
                    gameService.sendDeviceConfig(gameInfo, resultHandler);
                } catch (IOException | ProtocolException e) {
                    e.printStackTrace();
                    notifySendFailure();
                }
            }
        };

        t.start();
    }

    /**
     * checkTiles tests this only after isBonusTile fails, so a tile matching both tests counts as
     * bonus.
     */
    private boolean isSpecialTile(Tile tile) {
        return tile.getKind() == 7 || tile.getCode() == 55
                || tile.getCode() == 51;
    }

    /**
     * True for codes 52 to 54 and 56 to 58 or kinds 8 to 10; code 55, between those ranges, is
     * tested by isSpecialTile instead.
     */
    private boolean isBonusTile(Tile tile) {
        return tile.getCode() == 56 || tile.getCode() == 57
                || tile.getCode() == 58 || tile.getCode() == 52
                || tile.getCode() == 53 || tile.getCode() == 54
                || tile.getKind() == 8 || tile.getKind() == 9
                || tile.getKind() == 10;
    }

    /**
     * Called from the spinner listener after the dialog is shown; resultHandler closes the dialog,
     * or notifySendFailure does on a send error.
     */
    public void onTableSelected(int position) {
        requestTable(position);
    }

    private void setupHeaders(List<RecordItem> headers) {
        List<String> items = new ArrayList<String>();
        // Whitespace is stripped from each name, so "Table A 1" shows as "TableA1"; a spinner
        // position equals the index into headers and rowChecked.
        for (RecordItem info : headers) {
            String seatName = info.getName();
            items.add(seatName.replaceAll("\\s+", ""));
        }

        rowChecked = new boolean[headers.size()];
        for (int i = 0; i < rowChecked.length; i++) {
            rowChecked[i] = true;
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(R.layout.spinner_layout);
        headerSpinner.setAdapter(adapter);
    }

    /**
     * Each record becomes one row map, and a fresh adapter is set on every call, so the list shows
     * only the latest reply.
     */
    private void showTableRows(int seatCount, Collection<MeasurementRecord> seats) {
        rows = new ArrayList<HashMap>();

        String[] col = {"First", "Second", "Third", "Fourth", "Fifth"};

        for (MeasurementRecord record : seats) {
            HashMap hm = new HashMap();

            Collection<Tile> primary = record.getPrimary()
                    .getTiles();
            checkTiles(primary);

            Collection<Tile> secondary = record.getSecondary()
                    .getTiles();
            checkTiles(secondary);

            // Minimum, maximum, samples and mean of 1, 9, 4 and 5 give "[ 1, 9, 4, 5 ]".
            String state = "[ " + record.getMinimum() + ", "
                    + record.getMaximum() + ", " + record.getSamples()
                    + ", " + record.getMean() + " ]";
            record.getSecondary();
            // The primary and secondary groups are joined through their string forms, as "primary
            // / secondary".
            String seatText = record.getPrimary() + " / " + record.getSecondary();
            // First must stay an Integer and Second a String or null, because the row click
            // listener casts them.
            hm.put(col[0], record.getSortKey());
            hm.put(col[1], record.getLabel());
            hm.put(col[2], state);
            hm.put(col[3], seatText);
            rows.add(hm);
        }
        TableRowAdapter rowAdapter = new TableRowAdapter(this, rows);
        listView.setAdapter(rowAdapter);
    }

    private void requestTable(final int index) {
        // The query is built on the calling main thread, so rowChecked is read there; only the
        // send runs on the worker thread.
        ScanResult request = buildRequest(index);
        Thread t = new Thread() {
            public void run() {
                try {
                    tableService.sendScanResult(request, resultHandler);
                } catch (IOException | ProtocolException e) {
                    e.printStackTrace();
                    notifySendFailure();
                }
            }
        };

        t.start();
    }

    /** Closes the dialog of a request that could not be sent and shows the error. */
    private void notifySendFailure() {
        // Posted to the UI thread because it is called from the worker threads in requestTable and
        // sendJoinRequest.
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), ErrorStrings.getConnectionError(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkTiles(Collection<Tile> tiles) {
        Iterator<Tile> it = tiles.iterator();
        while (it.hasNext()) {
            Tile tile = it.next();

            if (isBonusTile(tile)) {
            } else {
                if (isSpecialTile(tile)) {
                } else {
                }
            }

            if (it.hasNext()) {
            }
        }
    }

    /**
     * Examples: "abc1" and "ab!" pass, while "abc" and "123" fail. An empty string matches neither
     * pattern and so passes, and a null argument throws.
     */
    public static boolean isMixedPassword(String str) {
        // True when the password is neither letters only nor digits only.
        return !(str.matches("[a-zA-Z]+") || str.matches("[0-9]+"));
    }
}
