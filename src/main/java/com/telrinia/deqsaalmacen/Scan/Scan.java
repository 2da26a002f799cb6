/*
 * Shows a product's details and stock for a code passed in the launching intent or read from a
 * DataWedge barcode broadcast, and lets the user correct lot quantities. Each lookup reads the
 * product and its classification values from the local SQLite database, fills the text views, and
 * then runs SyncExistencia on a background thread behind a non-cancelable progress dialog. The
 * existencia button loads the EXISTENCIA rows, hands them to DialogHelper for editing, writes the
 * edited quantities back and runs SyncExistenciaLote for the current code. The broadcast receiver
 * is registered in onResume and removed in onPause, so scans reach this screen only while it is in
 * the foreground. The codigo field, shared by these paths, holds the code of the latest lookup.
 */
package com.telrinia.deqsaalmacen.Scan;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;
import com.telrinia.deqsaalmacen.Clases.Almacen;
import com.telrinia.deqsaalmacen.Clases.Clasificacion;
import com.telrinia.deqsaalmacen.Clases.DialogHelper;
import com.telrinia.deqsaalmacen.Clases.LoteInfo;
import com.telrinia.deqsaalmacen.Clases.Producto;
import com.telrinia.deqsaalmacen.MainActivity;
import com.telrinia.deqsaalmacen.R;
import com.telrinia.deqsaalmacen.Sync.SyncExistencia;
import com.telrinia.deqsaalmacen.Sync.SyncExistenciaLote;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scan extends AppCompatActivity {

    /**
     * DataWedge intent API action and extra names; the receiver compares incoming actions and
     * extras against them and unRegisterScannerStatus sends them, so each must match the string
     * DataWedge uses character for character.
     */
    private final static String ACTION_RESULT = "com.symbol.datawedge.api.RESULT_ACTION";
    private final static String ACTION_RESULT_NOTIFICATION = "com.symbol.datawedge.api.NOTIFICATION_ACTION";
    private final static String EXTRA_KEY_NOTIFICATION_TYPE = "com.symbol.datawedge.api.NOTIFICATION_TYPE";
    private final static String EXTRA_KEY_APPLICATION_NAME = "com.symbol.datawedge.api.APPLICATION_NAME";
    private final static String ACTION_DATAWEDGE = "com.symbol.datawedge.api.ACTION";
    private final static String EXTRA_GET_VERSION_INFO = "com.symbol.datawedge.api.GET_VERSION_INFO";
    private final static String EXTRA_SET_CONFIG = "com.symbol.datawedge.api.SET_CONFIG";
    private final static String EXTRA_SOFT_SCAN_TRIGGER = "com.symbol.datawedge.api.SOFT_SCAN_TRIGGER";
    private final static String EXTRA_REGISTER_NOTIFICATION = "com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION";
    private final static String EXTRA_UNREGISTER_NOTIFICATION = "com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION";

    /**
     * Starting value of the result-info text that the ACTION_RESULT branch appends lines to.
     */
    private final static String EXTRA_EMPTY = "";
    private final static String EXTRA_COMMAND = "COMMAND";
    private final static String EXTRA_SEND_RESULT = "SEND_RESULT";
    private final static String EXTRA_RESULT = "RESULT";
    private final static String EXTRA_RESULT_INFO = "RESULT_INFO";
    private final static String EXTRA_RESULT_GET_VERSION_INFO = "com.symbol.datawedge.api.RESULT_GET_VERSION_INFO";
    private final static String EXTRA_RESULT_NOTIFICATION = "com.symbol.datawedge.api.NOTIFICATION";
    private final static String EXTRA_RESULT_NOTIFICATION_TYPE = "NOTIFICATION_TYPE";

    private final static String EXTRA_KEY_VALUE_SCANNER_STATUS = "SCANNER_STATUS";
    private final static String EXTRA_KEY_VALUE_PROFILE_SWITCH = "PROFILE_SWITCH";
    private final static String EXTRA_KEY_VALUE_CONFIGURATION_UPDATE = "CONFIGURATION_UPDATE";
    private final static String EXTRA_KEY_VALUE_NOTIFICATION_STATUS = "STATUS";
    private final static String EXTRA_KEY_VALUE_NOTIFICATION_PROFILE_NAME = "PROFILE_NAME";

    private Boolean bRequestSendResult = false;

    /**
     * Tag used by the Log.d calls in this activity.
     */
    final String LOG_TAG = "DataCapture1";

    TextView    nombreProducto, codigoProducto, codaltProducto, marca, tipo, linea, ubicacion, rack, nivel;
    Button      existencia, asignar;
    /**
     * Product code currently on screen, set from the "codigo" extra in onCreate and replaced by
     * each broadcast scan; the value "0" means no product yet, which skips the initial lookup and
     * keeps the existencia button from opening the edit dialog.
     */
    String      codigo;
    /**
     * Rebuilt each time the edit dialog returns, with one JSON object per lot the dialog hands
     * back.
     */
    JSONArray           infoLote;
    /**
     * Writable database opened once in onCreate and shared with the product lookups, the dialog
     * helper and both sync workers.
     */
    private SQLiteDatabase db;
    /**
     * Last progress dialog shown; each lookup or lot update replaces it.
     */
    private ProgressDialog progressDialog;
    Integer cidproducto     =   0;
    /**
     * Lots read from EXISTENCIA for the edit dialog; cleared on every button press so rows from
     * earlier presses do not pile up.
     */
    List<LoteInfo> lotes    =   new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_scan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        BaseDatos databd    =   new BaseDatos(this, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        db                  =   databd.getWritableDatabase();

        nombreProducto      =   findViewById(R.id.nombreProducto);
        codigoProducto      =   findViewById(R.id.codigoProducto);
        codaltProducto      =   findViewById(R.id.codaltProducto);
        marca               =   findViewById(R.id.marca);
        tipo                =   findViewById(R.id.tipo);
        linea               =   findViewById(R.id.linea);
        ubicacion           =   findViewById(R.id.ubicacion);
        rack                =   findViewById(R.id.rack);
        nivel               =   findViewById(R.id.nivel);
        existencia          =   findViewById(R.id.existencia);
        asignar             =   findViewById(R.id.asignar);


        // Requires the launching intent to carry extras with a "codigo" string; a missing bundle
        // or key makes this line or the equals check below throw NullPointerException.
        codigo      =   getIntent().getExtras().getString("codigo");

        // With "0" no product is shown at start and the screen waits for a scan.
        if(!codigo.equals("0")) {
            displayScanResult2(codigo);
        }

        existencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotes.clear();
                Almacen almacen     =   new Almacen(db);
                // No WHERE clause, so the dialog gets every row the table holds at the moment the
                // button is pressed.
                String sql          =   "SELECT * FROM EXISTENCIA ";
                Float  suma         =   0f;
                Cursor c            =   db.rawQuery(sql, null);
                if (c.moveToFirst()) {
                    do {
                        // Columns are read by position, so each LoteInfo argument depends on the
                        // table's column order; adding or reordering EXISTENCIA columns changes
                        // what every argument receives. Column 7 is passed twice, as float and as
                        // double, and the id in column 5 is turned into a value through
                        // Almacen.getValor.
                        lotes.add(
                                new LoteInfo(c.getString(2), c.getString(3),
                                        c.getFloat(7), almacen.getValor(c.getInt(5)),
                                        c.getInt(6), c.getInt(0),
                                        c.getString(1), c.getDouble(7)
                                )
                        );
                        suma    +=  (float) c.getDouble(2);
                        System.out.println(":::::: " +c.getString(4));
                    } while (c.moveToNext());
                }
                c.close();

                // The field is read at click time, so after a broadcast scan this uses the scanned
                // code rather than the one from the intent.
                if(!codigo.equals("0")) {
                    infoLote        =   new JSONArray();
                    // The dialog also gets the product name read from the screen; the lambda below
                    // runs with the lots the dialog returns.
                    DialogHelper.mostrarDialogoActualizarExistencias(Scan.this,
                            lotes,
                            db,
                            lotesActualizados -> {
                                for (LoteInfo lote : lotesActualizados) {
                                    System.out.println("Lote: " + lote.getLote() + ", Nueva Existencia: " + lote.getExistencia()+", capa: "+lote.getCapa());
                                    // Each returned lot is written back by its CIDCAPA, one UPDATE
                                    // per lot, with values bound as parameters; all of these run
                                    // before the sync thread below is started.
                                    String UPDATE = "UPDATE EXISTENCIA SET EXISTENCIA = ? WHERE CIDCAPA = ? ";
                                    db.execSQL(UPDATE, new Object[]{lote.getExistencia(), lote.getCapa()});

                                    try {
                                        JSONObject infoLotes    =   new JSONObject();
                                        infoLotes.put("CIDCAPA", lote.getCapa());
                                        infoLotes.put("LOTE", lote.getLote());
                                        infoLotes.put("CADUCIDAD", lote.getCaducidad());
                                        infoLotes.put("EXISTENCIA", lote.getExistencia());
                                        infoLotes.put("CODIGO", codigo);
                                        infoLote.put(infoLotes);
                                    } catch (JSONException e) {
                                        // The exception is rethrown unchecked; lots updated before
                                        // the failing one stay written, since the updates run
                                        // outside a transaction.
                                        throw new RuntimeException(e);
                                    }
                                }
                                // The last two arguments make it indeterminate and non-cancelable,
                                // so the user cannot close it with back while the sync runs.
                                progressDialog = ProgressDialog.show(Scan.this,"Cargando datos....","Espere por favor",true,false);
                                // A scan meanwhile replaces progressDialog, so the thread closes this one.
                                ProgressDialog dialogo = progressDialog;
                                new Thread(new Runnable() {
                                    public void run() {
                                        // Gives this thread a Looper so Looper.myLooper() below
                                        // returns non-null; without prepare() that call returns
                                        // null and quit() throws.
                                        Looper.prepare();
                                        System.out.println("::::::>>>::::>>> "+infoLote.length());


                                        // A one-thread pool runs the worker; shutdown() lets the
                                        // queued task finish and refuses new ones, and the loop
                                        // below spins until the pool has terminated, so the dialog
                                        // closes only after SyncExistenciaLote completes.
                                        ExecutorService executor = Executors.newFixedThreadPool(1);
                                        Runnable worker = new SyncExistenciaLote(Scan.this, db, codigo);
                                        executor.execute(worker);
                                        executor.shutdown();

                                        while (!executor.isTerminated()) {
                                        }

                                        // Called off the UI thread; Dialog hands the dismissal to
                                        // the thread that created it.
                                        dialogo.dismiss();
                                        // quit() first, so that loop() returns and the thread ends.
                                        Looper.myLooper().quit();
                                        Looper.loop();
                                    }
                                }).start();
                            },
                            nombreProducto.getText().toString());
                }

            }
        });

        asignar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /** Inflate la configuración de menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_scan; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.menu_scan, menu);
        return true;
    }

    /** opcion por menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens BuscarProducto and finishes this screen, so going back from the search does not
        // return here.
        if (id == R.id.buscarProducto) {
            Intent i        =   new Intent(this, BuscarProducto.class);
            startActivity(i);
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Listens for DataWedge results and notifications plus the two app-defined actions read from
     * string resources, one of which carries scans. It must stay paired with the unregister in
     * onPause, because unregisterReceiver on a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private void registerReceivers() {
        Log.d(LOG_TAG, "registerReceivers()");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RESULT_NOTIFICATION);
        filter.addAction(ACTION_RESULT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        filter.addAction(getResources().getString(R.string.activity_action_from_service));
        registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Sends a DataWedge API broadcast asking it to stop SCANNER_STATUS notifications; the package
     * name tells DataWedge which application's registration to drop.
     */
    public void unRegisterScannerStatus() {
        Log.d(LOG_TAG, "unRegisterScannerStatus()");

        Bundle b = new Bundle();
        b.putString(EXTRA_KEY_APPLICATION_NAME, getPackageName());
        b.putString(EXTRA_KEY_NOTIFICATION_TYPE, EXTRA_KEY_VALUE_SCANNER_STATUS);

        Intent i = new Intent();
        i.setAction(ACTION_DATAWEDGE);
        i.putExtra(EXTRA_UNREGISTER_NOTIFICATION, b);
        sendBroadcast(i);
    }

    /**
     * Runs on the main thread and dispatches by action: scans go to displayScanResult, command
     * results become a toast, and notifications are read by type.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Bundle b = intent.getExtras();
            System.out.println("ACTION::::::"+action);
            // Received a barcode scan
            if (action.equals(getResources().getString(R.string.activity_intent_filter_action))) {
                try {
                    displayScanResult(intent, "via Broadcast");
                }catch (Exception e){
                    System.out.println("ERRRROOOOORRR"+e.getMessage());
                }

            }
            // result of a command previously sent to DataWedge
            else if (action.equals(ACTION_RESULT))
            {
                // Check result is present
                if (!intent.hasExtra(EXTRA_RESULT) || !intent.hasExtra(EXTRA_COMMAND))
                {
                    return;
                }

                String command = intent.getStringExtra(EXTRA_COMMAND);
                String result = intent.getStringExtra(EXTRA_RESULT);
                String info = EXTRA_EMPTY;
                //  Get additional result info (optional)
                if (intent.hasExtra(EXTRA_RESULT_INFO))
                {
                    Bundle result_info = intent.getBundleExtra(EXTRA_RESULT_INFO);
                    Set<String> keys = result_info.keySet();
                    // Flattens the bundle into "key: value" lines: a String gives one line, a
                    // String[] one line per element, other types none; for example RESULT_CODE
                    // holding {"A","B"} adds "RESULT_CODE: A\nRESULT_CODE: B\n".
                    for (String key : keys)
                    {
                        Object object = result_info.get(key);
                        if (object instanceof String)
                        {
                            info += key + ": " + object + "\n";
                        }
                        else if (object instanceof String[])
                        {
                            String codes[] = (String[])object;
                            for (String code : codes)
                            {
                                info += key + ": " + code + "\n";
                            }
                        }
                    }

                    Log.d(LOG_TAG, "Command: " + command + "\nResult: " + result + "\nResult Info: " + info + "\n");

                    Toast.makeText(getApplicationContext(), "Error Resulted. Command:"+command + "\nResult: " + result + "\nResult Info: " + info, Toast.LENGTH_LONG).show();
                }
            }
            // notification from DataWedge
            else if (action.equals(ACTION_RESULT_NOTIFICATION))
            {
                //  A notification has arrived - check the type.  It could be a SCANNER_STATUS, PROFILE_SWITCH or CONFIGURATION_UPDATE
                if (intent.hasExtra(EXTRA_RESULT_NOTIFICATION))
                {
                    Bundle extras = intent.getBundleExtra(EXTRA_RESULT_NOTIFICATION);
                    String notificationType = extras.getString(EXTRA_RESULT_NOTIFICATION_TYPE);

                    // getString returns null when the type key is absent, and a switch on a null
                    // String throws NullPointerException, so this check guards the switch.
                    if (notificationType != null)
                    {
                        switch (notificationType)
                        {
                            // PROFILE_SWITCH - scanner subsystem has switched to a different profile or changed configuration.
                            case EXTRA_KEY_VALUE_PROFILE_SWITCH:
                                break;

                            //  CONFIGURATION_UPDATE - a reconfiguration triggered by the arrival of a new profile caused
                            //  scanner settings to be changed
                            case EXTRA_KEY_VALUE_CONFIGURATION_UPDATE:
                                break;
                            case EXTRA_KEY_VALUE_SCANNER_STATUS:
                                break;
                        }
                    }
                }


            }
        }};

    /**
     * Reads the barcode text from the extra named by datawedge_intent_key_data, trims it, loads
     * that product and its classification values (1 for marca, 2 for tipo, 4 for linea) into the
     * views, stores the code in codigo for the existencia button, then runs SyncExistencia for the
     * product's CIDPRODUCTO behind a progress dialog.
     */
    private void displayScanResult(Intent initiatingIntent, String howDataReceived) {


        String decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data));

        TextView lblScanData    =   findViewById(R.id.lblScanData);

        // The product is built before codigo is assigned, so if the lookup throws, codigo keeps
        // the previous code.
        Producto producto       =   new Producto(db, decodedData.trim());
        codigo                  =  decodedData.trim();

        lblScanData.setText(decodedData.trim());
        System.out.println("Algo? "+decodedData);
        System.out.println("Algo? "+producto.CNOMBREPRODUCTO);
        nombreProducto.setText(producto.CNOMBREPRODUCTO);
        codigoProducto.setText("CODIGO: "+producto.CCODIGOPRODUCTO);
        codaltProducto.setText("ALTERNO: "+producto.CCODALTERN);

        Clasificacion clasificacion     =   new Clasificacion(db);
        marca.setText("MARCA: "+clasificacion.getValor(producto.CIDVALORCLASIFICACION1));
        tipo.setText("TIPO: "+clasificacion.getValor(producto.CIDVALORCLASIFICACION2));
        linea.setText("LINEA: "+clasificacion.getValor(producto.CIDVALORCLASIFICACION4));
        ubicacion.setText("UBICACION: "+producto.CTEXTOEXTRA1);
        rack.setText("RACK: "+producto.CTEXTOEXTRA2);
        nivel.setText("NIVEL: "+producto.CTEXTOEXTRA3);

        progressDialog = ProgressDialog.show(this,"Verificando Existencia....","Espere por favor",true,false);
        // Same local capture as in the update callback: this thread dismisses its own dialog even
        // if a later scan replaces the field.
        ProgressDialog dialogo = progressDialog;
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();


                // Same single-thread pool and wait as in the update callback, so the dialog stays
                // up until SyncExistencia finishes.
                ExecutorService executor = Executors.newFixedThreadPool(1);
                Runnable worker = new SyncExistencia(Scan.this, producto.CIDPRODUCTO, db);
                executor.execute(worker);
                executor.shutdown();

                while (!executor.isTerminated()) {
                }

                dialogo.dismiss();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Same display and sync as displayScanResult, but for a code given directly; onCreate calls it
     * with the intent's code, the parameter shadows the codigo field, and the code is not trimmed.
     */
    private void displayScanResult2(String codigo) {


        TextView lblScanData    =   findViewById(R.id.lblScanData);

        Producto producto       =   new Producto(db, codigo);

        lblScanData.setText(codigo);

        System.out.println("Algo? "+producto.CNOMBREPRODUCTO);
        nombreProducto.setText(producto.CNOMBREPRODUCTO);
        codigoProducto.setText("CODIGO: "+producto.CCODIGOPRODUCTO);
        codaltProducto.setText("ALTERNO: "+producto.CCODALTERN);
        Clasificacion clasificacion     =   new Clasificacion(db);
        marca.setText("MARCA: "+clasificacion.getValor(producto.CIDVALORCLASIFICACION1));
        tipo.setText("TIPO: "+clasificacion.getValor(producto.CIDVALORCLASIFICACION2));
        linea.setText("LINEA: "+clasificacion.getValor(producto.CIDVALORCLASIFICACION4));
        ubicacion.setText("UBICACION: "+producto.CTEXTOEXTRA1);
        rack.setText("RACK: "+producto.CTEXTOEXTRA2);
        nivel.setText("NIVEL: "+producto.CTEXTOEXTRA3);

        progressDialog = ProgressDialog.show(this,"Verificando Existencia....","Espere por favor",true,false);
        ProgressDialog dialogo = progressDialog;
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();


                ExecutorService executor = Executors.newFixedThreadPool(1);
                Runnable worker = new SyncExistencia(Scan.this, producto.CIDPRODUCTO, db);
                executor.execute(worker);
                executor.shutdown();

                while (!executor.isTerminated()) {
                }

                dialogo.dismiss();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Scans are received only between this point and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceivers();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver registered in onResume, then tells DataWedge to drop the
        // scanner-status notification.
        unregisterReceiver(myBroadcastReceiver);
        unRegisterScannerStatus();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen instead of returning to whatever
        // launched it.
        Intent i        =   new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
