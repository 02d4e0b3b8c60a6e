/*
 * Home-screen widget that shows the live status of up to three favourite trains whose codes are
 * stored with Paper. A system update (onUpdate, then updateWidget) or a CLICKED broadcast
 * (onReceive) stamps today's date, draws placeholder rows, then calls fetchStatus for each
 * favourite in turn. After each call it copies the static origin, destination and statusText
 * fields into that row, before the next fetch overwrites them. fetchStatus waits for the
 * timetable, formats each stop, builds a Portuguese status line from the raw status and the
 * passed-stop counts, and appends a per-train state cached from a later Firebase lookup.
 */
package com.welterel.trainstatuspt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import app.arrivals.ConnectionChecker;
import app.arrivals.TrainResult;
import app.arrivals.TimetableEntry;
import app.arrivals.TrainFetchTask;
import app.arrivals.TrainCallback;
import app.arrivals.TrainOption;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static fields outlive a single broadcast and are shared by every instance; instance fields such
 * as the counters and connectionChecker belong to the instance handling the current update or
 * click.
 */
public class MyWidget extends AppWidgetProvider implements TrainCallback {

    // Variáveis globais
    public static String trainCode = "";
    /**
     * Outputs of the latest fetchStatus call. Callers read them right after it returns, because
     * the next favourite's fetch overwrites them.
     */
    public static String statusText = "";
    public static String rawStatus = "";
    public static String dateString = "";
    /**
     * Shown in the "ATUALIZADO A" footer; each update or click replaces it with the current date
     * and time.
     */
    public static String updatedAt = "00:00";
    /**
     * State suffix for the train just fetched, taken from trainStates; "default" means no suffix
     * is appended.
     */
    public static String trainState = "default";
    /**
     * Per-train state from the Firebase "estados" node, keyed by train code. Being static, it
     * survives across broadcasts, so a value stored by one lookup is shown by the next refresh.
     */
    public static HashMap<String, String> trainStates = new HashMap<>();
    /**
     * Station of the most recent entry marked passed; used in "em" / "de" status texts.
     */
    public static String lastStation = "";
    /**
     * The first timetable entry fills origin; every later entry overwrites destination, so the
     * last entry wins.
     */
    public static String originStation = "";
    public static String destinationStation = "";
    public static String originTime = "";
    public static String destinationTime = "";
    /**
     * Stop counters for the current train; fetchStatus resets them before each timetable loop, so
     * favourites do not accumulate.
     */
    public int completedCount = 0;
    public int pendingCount = 0;
    public int totalCount = 0;
    /**
     * 0 until the first timetable entry has been taken as origin.
     */
    public int firstEntryFlag = 0;
    /**
     * Becomes 1 once a departure-style row has been written; after that, rows with an arrival time
     * use the arrival layout.
     */
    public int inProgress = 0;

    // Widget
    public TrainFetchTask fetchTask;
    /**
     * Must be set before fetchStatus runs, because both the null-result message and the Firebase
     * callback use it.
     */
    public ConnectionChecker connectionChecker;

    // Referência na base de dados (estados)
    public DatabaseReference stateRef;


    // Funções
    public void fetchStatus(String trainCode, String dateString) {

        // Cleared first so a failed or empty fetch leaves blank route text instead of the previous
        // favourite's route.
        originStation = originTime = destinationStation = destinationTime = "";
        // A new task per call, with this widget registered as its listener.
        fetchTask = new TrainFetchTask();
        fetchTask.listener = this;
        try {
            // Waits for the fetch result through get(), so the status can be built on this call. A
            // null result is handled in the else branch below; any thrown exception lands in the
            // catch at the end.
            TrainResult train = (TrainResult) fetchTask.execute(trainCode, dateString, "1").get();
            if (train != null) {

                // Base de dados (estados)
                stateRef = FirebaseDatabase.getInstance().getReference("estados").child(dateString).child(trainCode);
                // The single-value read answers asynchronously, normally after the status text
                // below is already built. Its value is therefore used on the next refresh, not
                // this one.
                stateRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Dados estado tabela graficado
                        String state = dataSnapshot.exists() ? dataSnapshot.getValue().toString() : "default";
                        // put returns the state cached before this read: null on the first lookup,
                        // which is compared as "default".
                        String shown = trainStates.put(trainCode, state);
                        // Chega depois do texto feito: se mudou, actualizar o widget
                        if (!state.equals(shown == null ? "default" : shown)) {
                            // A changed state triggers a refresh. Example: first pass, the cache
                            // is empty, so there is no suffix; the callback stores X, null→default
                            // differs from X, so CLICKED is sent. The second pass shows " (X)";
                            // its callback finds X unchanged and sends nothing more.
                            connectionChecker.context.sendBroadcast(new Intent(connectionChecker.context, MyWidget.class).setAction("CLICKED"));
                        }
                    }

                    // On a read error the cached state stays as it was.
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });

                // Estado tabela graficado
                rawStatus = train.status;

                // Reset contadores
                totalCount = 0;
                // Reset per train, since this instance may fetch up to three favourites in a row.
                pendingCount = 0;
                completedCount = 0;
                lastStation = "";
                inProgress = 0;
                firstEntryFlag = 0;

                // Each formatted row is paired with its passed flag.
                ArrayList<TrainOption> trainOptions = new ArrayList<>();
                // Entries are taken in timetable order; the first is treated as departure and the
                // last as arrival.
                ArrayList<TimetableEntry> stationList = train.timetable;
                for (TimetableEntry entry : stationList) {

                    // Resultados tabela
                    String displayResult;

                    // Estação origem
                    if (firstEntryFlag == 0) {
                        originStation = entry.station;
                        originTime = entry.departureTime;
                        firstEntryFlag = 1;
                    } else {
                        destinationStation = entry.station;
                        destinationTime = entry.arrivalTime;
                    }

                    // Mostrar tabela graficado
                    if (entry.notes != null && !entry.notes.isEmpty()) {

                        // Estação intermédia ou destino
                        if (inProgress != 0 && entry.hasArrivalTime()) {

                            // Destino
                            if (totalCount == stationList.size() - 1) {
                                // totalCount is incremented only after formatting, so here it
                                // equals the entry's index. Index size-1 is the last stop, shown
                                // with an arrival time and "--:--" for departure. Rows with notes
                                // put them on a second line after the station.
                                if (entry.line != null && !entry.line.isEmpty()) {
                                    displayResult = String.format("%s |   --:--   | %s [Linha %s]%s\n%s", entry.arrivalTime, entry.getStation(), entry.getLine(), "N.D.", entry.getNotes());
                                } else {
                                    displayResult = String.format("%s |   --:--   | %s%s\n%s", entry.arrivalTime, entry.station, "N.D.", entry.getNotes());
                                }
                            }

                            // Estação intermédia
                            else {
                                if (entry.line != null && !entry.line.isEmpty()) {
                                    // Intermediate stop: "arrival | departure | station", with "
                                    // [Linha x]" when a line is set.
                                    displayResult = String.format("%s | %s | %s [Linha %s]%s\n%s", entry.arrivalTime, entry.departureTime, entry.station, entry.getLine(), "N.D.", entry.getNotes());
                                } else {
                                    displayResult = String.format("%s | %s | %s%s\n%s", entry.arrivalTime, entry.departureTime, entry.station, "N.D.", entry.getNotes());
                                }
                            }
                        }

                        // Partida
                        else {
                            if (entry.line != null && !entry.line.isEmpty()) {
                                // Departure layout, "--:-- | departure | station". It is used for
                                // the first row, and for any later row without an arrival time.
                                displayResult = String.format("  --:--   | %s | %s [Linha %s]%s\n%s", entry.departureTime, entry.station, entry.line, "N.D.", entry.getNotes());
                            } else {
                                displayResult = String.format("  --:--   | %s | %s%s\n%s", entry.departureTime, entry.station, "N.D.", entry.notes);
                            }
                            // From here on, rows that have an arrival time use the arrival
                            // layouts.
                            inProgress = 1;
                        }
                    }

                    // Mostrar tabela normal
                    else {

                        // Estação intermédia ou destino
                        if (inProgress != 0 && entry.hasArrivalTime()) {

                            // Destino
                            if (totalCount == stationList.size() - 1) {
                                // The plain layouts below mirror the notes branch, without the
                                // notes line.
                                if (entry.line != null && !entry.line.isEmpty()) {
                                    displayResult = String.format("%s |   --:--   | %s [Linha %s]", entry.arrivalTime, entry.station, entry.line);
                                } else {
                                    displayResult = String.format("%s |   --:--   | %s", entry.arrivalTime, entry.station);
                                }
                            }

                            // Estação intermédia
                            else {
                                if (entry.line != null && !entry.line.isEmpty()) {
                                    // Intermediate stop without notes: both times, plus the line
                                    // when present.
                                    displayResult = String.format("%s | %s | %s [Linha %s]", entry.arrivalTime, entry.departureTime, entry.station, entry.getLine());
                                } else {
                                    displayResult = String.format("%s | %s | %s", entry.arrivalTime, entry.departureTime, entry.station);
                                }
                            }
                        }

                        // Partida
                        else {
                            if (entry.line != null && !entry.line.isEmpty()) {
                                // Departure row without notes; it also switches later rows to the
                                // arrival layouts.
                                displayResult = String.format("  --:--   | %s | %s [Linha %s]", entry.departureTime, entry.station, entry.line);
                            } else {
                                displayResult = String.format("  --:--   | %s | %s", entry.departureTime, entry.station);
                            }
                            inProgress = 1;
                        }
                    }

                    // Passed entries raise completedCount and move lastStation; the rest count as
                    // pending. Both kinds count toward totalCount.
                    if (entry.passed) {
                        completedCount += 1;
                        totalCount += 1;
                        lastStation = entry.getStation();
                    } else {
                        pendingCount += 1;
                        totalCount += 1;
                    }
                    // The row text keeps the passed flag of its entry.
                    trainOptions.add(new TrainOption(displayResult, entry.isPassed()));
                }

                // Estado comboio
                int progress = totalCount == 0 ? 0 : completedCount * 100 / totalCount;

                // Estado actual do comboio
                // Tabela graficado
                if (rawStatus.equals("") || rawStatus.contains("tabela")) {

                    // Partida/não graficado
                    if (progress == 0) statusText = "À tabela (não graficado)";

                    // Partiu de
                    else if (completedCount == 1) {

                        // Em origem
                        if (totalCount > 4) {
                            // Progress is completedCount*100/totalCount in integer maths, and 0
                            // when no entry has passed. completedCount == 1 means only the first
                            // stop has passed, so lastStation is the origin. Example: 1 of 8
                            // passed gives progress 12 and "Partiu à tabela de <origin>".
                            statusText = "Partiu à tabela de " + lastStation;
                        }
                        // Não definido (demasiado curto)
                        else statusText = "À tabela";
                    }

                    // Em curso
                    else {

                        // À tabela
                        if (totalCount > 4) {
                            // Mid-route on time; routes of more than 4 stops name the last passed
                            // station.
                            statusText = "À tabela em " + lastStation;
                        }
                        // À tabela em estação demasiado curto para mostrar no widget
                        else {
                            // Routes of 4 or fewer stops get the short text without a station
                            // name.
                            statusText = "À tabela";
                        }
                    }
                }

                // Todos os outros estados
                else if (rawStatus.equals("SUPRIMIDO")) {
                    // An exact "SUPRIMIDO" status is shown unchanged.
                    statusText = "SUPRIMIDO";
                } else if (rawStatus.contains("atraso") || rawStatus.contains("atrasado") || rawStatus.contains("Atraso") || rawStatus.contains("Atrasado")) {

                    // Padrões minutos de atraso
                    Pattern pattern1 = Pattern.compile("(\\d{3})");
                    // Tried widest first, so the first run of three digits wins, then two, then
                    // one. Example: "Atrasado 12 min" has no three-digit run, so the second
                    // pattern gives 12.
                    Pattern pattern2 = Pattern.compile("(\\d{2})");
                    Pattern pattern3 = Pattern.compile("(\\d{1})");

                    // Comparar
                    Matcher matcher1 = pattern1.matcher(rawStatus);
                    // Each matcher scans rawStatus independently; only the first that finds a
                    // match is used.
                    Matcher matcher2 = pattern2.matcher(rawStatus);
                    Matcher matcher3 = pattern3.matcher(rawStatus);

                    // Procurar padrão (999)
                    if (matcher1.find()) {
                        // The delay is taken from the first three-digit run in the status text.
                        int delay = Integer.parseInt(matcher1.group(1));

                        // Partida/não graficado
                        if (progress == 0) {

                            // Estação válido
                            if (totalCount > 4) {
                                // Before any stop has passed, long routes show the origin instead
                                // of the delay.
                                statusText = "Por Partir de " + originStation;
                            }

                            // Não graficado (demasiado curto)
                            else
                                statusText = "Atrasado " + delay + " min. (não graficado)";
                        }

                        // Atrasado em/partiu de
                        else if (completedCount == 1) {

                            // Em origem
                            if (totalCount > 4) {
                                // Only the origin has passed, so lastStation is the departure
                                // station.
                                statusText = "Partiu Atrasado " + delay + " min. de " + lastStation;
                            }
                            // Sem definição (demasiado curto)
                            else statusText = "Atrasado " + delay + " min.";
                        }

                        // Atrasado
                        else {

                            // Em estação válido
                            if (totalCount > 4) {
                                // Later on the route, the delay is reported at the last passed
                                // station.
                                statusText = "Atrasado " + delay + " min. em " + lastStation;
                            }
                            // Em estação curto
                            else {
                                // Short routes report only the delay.
                                statusText = "Atrasado " + delay + " min.";
                            }
                        }
                    }

                    // Procurar padrão (99)
                    else if (matcher2.find()) {
                        // Same message choices as the three-digit branch, with a two-digit delay.
                        int delay = Integer.parseInt(matcher2.group(1));

                        // Partida/não graficado
                        if (progress == 0) {

                            // Estação válido
                            if (totalCount > 4) {
                                statusText = "Por Partir de " + originStation;
                            }

                            // Estação curto
                            else
                                statusText = "Atrasado " + delay + " min. (não graficado)";
                        }

                        // Atrasado em/partiu de
                        else if (completedCount == 1) {

                            // Estação válido
                            if (totalCount > 4) {
                                statusText = "Partiu Atrasado " + delay + " min. de " + lastStation;
                            }

                            // Estação curto
                            else statusText = "Atrasado " + delay + " min.";
                        }

                        // Atrasado
                        else {

                            // Estação válido
                            if (totalCount > 4) {
                                statusText = "Atrasado " + delay + " min. em " + lastStation;
                            }

                            // Demasiado curto
                            else {
                                statusText = "Atrasado " + delay + " min.";
                            }
                        }
                    }

                    // Procurar padrão (9)
                    else if (matcher3.find()) {
                        // Single-digit delay, e.g. "Atraso 5 min" gives 5, with the same message
                        // choices.
                        int delay = Integer.parseInt(matcher3.group(1));

                        // Partida/não graficado
                        if (progress == 0) {

                            // Estação válido
                            if (totalCount > 4) {
                                statusText = "Por Partir de " + originStation;
                            }

                            // Estação curto
                            else
                                statusText = "Atrasado " + delay + " min. (não graficado)";
                        }

                        // Atrasado em/Partiu de
                        else if (completedCount == 1) {

                            // Estação válido
                            if (totalCount > 4) {
                                statusText = "Partiu Atrasado " + delay + " min. de " + lastStation;
                            }

                            // Estação curto
                            else statusText = "Atrasado " + delay + " min.";
                        }

                        // Atrasado
                        else {

                            // Estação válido
                            if (totalCount > 4) {
                                statusText = "Atrasado " + delay + " min. em " + lastStation;
                            }

                            // Estação curto
                            else {
                                statusText = "Atrasado " + delay + " min.";
                            }
                        }
                    }
                }
                else if (rawStatus.equals("Programado")) {
                    // A scheduled train keeps the raw word.
                    statusText = "Programado";
                } else {

                    // Realizado
                    if (rawStatus.equals("Realizado")) {
                        // A completed trip names the last timetable entry as its arrival station.
                        statusText = "Chegou a " + destinationStation;
                    }

                    // N.D.
                    else {
                        // Any other raw status is shown as not available.
                        statusText = "N.D.";
                    }
                }
                // Reads the cache filled by an earlier Firebase callback; the lookup started above
                // usually has not answered yet.
                trainState = trainStates.containsKey(trainCode) ? trainStates.get(trainCode) : "default";
                if (!trainState.equals("default")) {
                    // Example: "À tabela" with cached state "X" becomes "À tabela (X)".
                    statusText += " (" + trainState + ")";
                }

            } else {
                // No train returned: with connectivity the train is reported as not existing or
                // not running today, otherwise as unreachable.
                statusText = connectionChecker.isConnected() ? "Comboio não existe / não circula hoje." : "Impossível obter estado.";
            }
        }
        catch (Exception e) {
            // Any failure in the fetch or formatting gives the unreachable message; the route
            // fields keep whatever was set before the failure.
            statusText = "Impossível obter estado.";
            e.printStackTrace();
        }
    }

    /**
     * Redraws one widget instance. It pushes the views after the placeholders and after each
     * favourite, so rows appear as their fetches finish. The tap handler is attached at the end.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        try {
            // Click listener imagem
            Intent intent = new Intent(context, MyWidget.class);
            intent.setAction("CLICKED");
            // Tapping the image sends the CLICKED broadcast to this provider, which onReceive
            // handles as a manual refresh.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // Hora e data actual
            Calendar calendar = Calendar.getInstance();
            Date todayDate = new Date();
            calendar.setTime(todayDate);
            Date todayDateTime = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The yyyy-MM-dd date is both the timetable query date and the Firebase child key.
            dateString = sdf.format(todayDateTime);

            // Actualizado a
            SimpleDateFormat shf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // Footer time of this refresh, to the minute.
            updatedAt = shf.format(todayDateTime);

            // Ligações
            Paper.init(context);
            // Created before any fetch, since fetchStatus depends on it.
            connectionChecker = new ConnectionChecker(context);

            // Favoritos
            final String possibleFavorito1 = Paper.book().read("favorito01");
            // Favourite codes from three Paper keys; an absent key reads as null, and the
            // placeholder titles then read "C.o: null".
            final String possibleFavorito2 = Paper.book().read("favorito02");
            final String possibleFavorito3 = Paper.book().read("favorito03");

            // Actualizações widget
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_widget);

            // Actualizar identificadores
            views.setTextViewText(R.id.appwidget_favorito1_title, "C.o: " + possibleFavorito1);
            views.setTextViewText(R.id.appwidget_favorito1_depara, "");
            views.setTextViewText(R.id.appwidget_favorito1_content, "Estado: ");
            views.setTextViewText(R.id.appwidget_favorito2_title, "C.o: " + possibleFavorito2);
            views.setTextViewText(R.id.appwidget_favorito2_depara, "");
            views.setTextViewText(R.id.appwidget_favorito2_content, "Estado: ");
            views.setTextViewText(R.id.appwidget_favorito3_title, "C.o: " + possibleFavorito3);
            views.setTextViewText(R.id.appwidget_favorito3_depara, "");
            views.setTextViewText(R.id.appwidget_favorito3_content, "Estado: ");
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // Favorito 01
            if (possibleFavorito1 != null && !possibleFavorito1.equals("")) {

                // Ligação à Internet disponível
                if (connectionChecker.isConnected()) {

                    // Comboio válido
                    trainCode = possibleFavorito1;

                    // Mostrar estado actual
                    try {
                        // Fills the static route and status fields that the next three lines read.
                        fetchStatus(possibleFavorito1, dateString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The title repeats the route that the depara line also shows.
                    views.setTextViewText(R.id.appwidget_favorito1_title, "C.o: " + trainCode + " | " + originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                    views.setTextViewText(R.id.appwidget_favorito1_depara, originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                    views.setTextViewText(R.id.appwidget_favorito1_content, statusText);
                } else {
                    // Offline: favourite 1 skips the fetch and shows a connectivity message.
                    views.setTextViewText(R.id.appwidget_favorito1_title, "C.o: " + possibleFavorito1);
                    views.setTextViewText(R.id.appwidget_favorito1_depara, "");
                    views.setTextViewText(R.id.appwidget_favorito1_content, "Não existe ligação à Internet");
                }
            }

            // Sem favorito
            else {
                // Empty or missing favourites show a hint to set one in the app settings.
                views.setTextViewText(R.id.appwidget_favorito1_title, "C.o: Não definido");
                views.setTextViewText(R.id.appwidget_favorito1_depara, "");
                views.setTextViewText(R.id.appwidget_favorito1_content, "Definir favorito em Train Status PT > Definições > Widget");
            }
            // Favourite 1's row appears before favourite 2 is fetched.
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // Favorito 02
            if (possibleFavorito2 != null && !possibleFavorito2.equals("")) {

                // Comboio válido
                trainCode = possibleFavorito2;

                // Mostrar estado actual
                try {
                    // No connectivity check for this favourite; fetchStatus picks the offline
                    // message itself when no train is returned.
                    fetchStatus(possibleFavorito2, dateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Read immediately, before favourite 3's fetch replaces these static fields.
                views.setTextViewText(R.id.appwidget_favorito2_title, "C.o: " + trainCode + " | " + originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                views.setTextViewText(R.id.appwidget_favorito2_depara, originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                views.setTextViewText(R.id.appwidget_favorito2_content, statusText);
            }

            // Sem favorito 02
            else {
                // No second favourite configured.
                views.setTextViewText(R.id.appwidget_favorito2_title, "C.o: Não definido");
                views.setTextViewText(R.id.appwidget_favorito2_depara, "");
                views.setTextViewText(R.id.appwidget_favorito2_content, "Definir favorito em Train Status PT > Definições > Widget");
            }
            // Favourite 2's row appears before favourite 3 is fetched.
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // Favorito 03
            if (possibleFavorito3 != null && !possibleFavorito3.equals("")) {

                // Comboio válido
                trainCode = possibleFavorito3;

                // Mostrar estado actual
                try {
                    // The third fetch uses the same static fields, now free to be overwritten.
                    fetchStatus(possibleFavorito3, dateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Route and status for favourite 3.
                views.setTextViewText(R.id.appwidget_favorito3_title, "C.o: " + trainCode + " | " + originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                views.setTextViewText(R.id.appwidget_favorito3_depara, originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                views.setTextViewText(R.id.appwidget_favorito3_content, statusText);
            }

            // Sem favorito 03
            else {
                // No third favourite configured.
                views.setTextViewText(R.id.appwidget_favorito3_title, "C.o: Não definido");
                views.setTextViewText(R.id.appwidget_favorito3_depara, "");
                views.setTextViewText(R.id.appwidget_favorito3_content, "Definir favorito em Train Status PT > Definições > Widget");
            }


            // Definir estado e click para actualização
            views.setTextViewText(R.id.appwidget_favorito_atualizado, "(ATUALIZADO A " + updatedAt +")");
            // The click handler is set last, together with the footer, in the final push.
            views.setOnClickPendingIntent(R.id.imagemywidget01, pendingIntent);
            // Final push with all three rows, the footer and the click target.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        catch (Exception e) {
            // Errors are only logged; the widget keeps whatever was last pushed.
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base provider dispatch the standard widget broadcasts to onUpdate and the other
        // callbacks first.
        super.onReceive(context, intent);

        // CLICKED comes from the widget tap and from the Firebase callback when a cached state
        // changes.
        if (intent.getAction().equals("CLICKED")) {

            try {

                // Updates go to every instance of this provider through its ComponentName, not to
                // a single widget id.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_widget);
                ComponentName remoteComponentName = new ComponentName(context, MyWidget.class);

                // Paper must be initialised before the favourite keys are read.
                Paper.init(context);

                // Hora e data actual
                Calendar calendar = Calendar.getInstance();
                Date todayDate = new Date();
                calendar.setTime(todayDate);
                Date todayDateTime = calendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Same date key as updateWidget, recomputed per click.
                dateString = sdf.format(todayDateTime);

                // Actualizado a
                SimpleDateFormat shf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                updatedAt = shf.format(todayDateTime);

                // Ligações
                Paper.init(context);
                // This instance's checker, needed by fetchStatus and its Firebase callback.
                connectionChecker = new ConnectionChecker(context);

                // Favoritos
                final String possibleFavorito1 = Paper.book().read("favorito01");
                final String possibleFavorito2 = Paper.book().read("favorito02");
                final String possibleFavorito3 = Paper.book().read("favorito03");

                // Only null counts as unset here, so empty strings still lead to a refresh;
                // otherwise a toast asks the user to configure the widget.
                if (possibleFavorito1 != null || possibleFavorito2 != null || possibleFavorito3 != null) {

                    // A atualizar
                    remoteViews.setTextViewText(R.id.appwidget_favorito1_title, "C.o: " + possibleFavorito1);
                    remoteViews.setTextViewText(R.id.appwidget_favorito1_depara, "");
                    remoteViews.setTextViewText(R.id.appwidget_favorito1_content, "Estado: A atualizar...");
                    remoteViews.setTextViewText(R.id.appwidget_favorito2_title, "C.o: " + possibleFavorito2);
                    remoteViews.setTextViewText(R.id.appwidget_favorito2_depara, "");
                    remoteViews.setTextViewText(R.id.appwidget_favorito2_content, "Estado: A atualizar...");
                    remoteViews.setTextViewText(R.id.appwidget_favorito3_title, "C.o: " + possibleFavorito3);
                    remoteViews.setTextViewText(R.id.appwidget_favorito3_depara, "");
                    remoteViews.setTextViewText(R.id.appwidget_favorito3_content, "Estado: A atualizar...");
                    // Pushes "A atualizar..." to every instance before the blocking fetches start.
                    appWidgetManager.updateAppWidget(remoteComponentName, remoteViews);

                    // Favorito 01
                    if (possibleFavorito1 != null && !possibleFavorito1.equals("")) {

                        // Ligação à Internet disponível
                        if (connectionChecker.isConnected()) {

                            // Comboio válido
                            trainCode = possibleFavorito1;

                            // Mostrar estado actual
                            try {
                                // Fetch for favourite 1; exceptions are logged and the row uses
                                // whatever statusText holds.
                                fetchStatus(possibleFavorito1, dateString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Copied before favourite 2's fetch overwrites the static fields.
                            remoteViews.setTextViewText(R.id.appwidget_favorito1_title, "C.o: " + trainCode + " | " + originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                            remoteViews.setTextViewText(R.id.appwidget_favorito1_depara, originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                            remoteViews.setTextViewText(R.id.appwidget_favorito1_content, statusText);
                        } else {
                            // Offline favourite 1 shows a connectivity message.
                            remoteViews.setTextViewText(R.id.appwidget_favorito1_title, "C.o: " + possibleFavorito1);
                            remoteViews.setTextViewText(R.id.appwidget_favorito1_depara, "");
                            remoteViews.setTextViewText(R.id.appwidget_favorito1_content, "Não existe ligação à Internet");
                        }
                    }

                    // Sem favorito
                    else {
                        // Hint shown when favourite 1 is empty or missing.
                        remoteViews.setTextViewText(R.id.appwidget_favorito1_title, "C.o: Não definido");
                        remoteViews.setTextViewText(R.id.appwidget_favorito1_depara, "");
                        remoteViews.setTextViewText(R.id.appwidget_favorito1_content, "Definir favorito em Train Status PT > Definições > Widget");
                    }
                    // Shows favourite 1's result before favourite 2 is fetched.
                    appWidgetManager.updateAppWidget(remoteComponentName, remoteViews);

                    // Favorito 02
                    remoteViews.setTextViewText(R.id.appwidget_favorito2_content, "A atualizar estado do comboio...");
                    // Unlike updateWidget, favourites 2 and 3 here are also checked for
                    // connectivity before fetching.
                    if (possibleFavorito2 != null && !possibleFavorito2.equals("")) {

                        // Ligação à Internet disponível
                        if (connectionChecker.isConnected()) {

                            // Comboio válido
                            trainCode = possibleFavorito2;

                            // Mostrar estado actual
                            try {
                                // Fetch for favourite 2, with the same error handling as favourite
                                // 1.
                                fetchStatus(possibleFavorito2, dateString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Favourite 2 row built from the fields just filled.
                            remoteViews.setTextViewText(R.id.appwidget_favorito2_title, "C.o: " + trainCode + " | " + originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                            remoteViews.setTextViewText(R.id.appwidget_favorito2_depara, originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                            remoteViews.setTextViewText(R.id.appwidget_favorito2_content, statusText);
                        } else {
                            remoteViews.setTextViewText(R.id.appwidget_favorito2_title, "C.o: " + possibleFavorito2);
                            remoteViews.setTextViewText(R.id.appwidget_favorito2_depara, "");
                            remoteViews.setTextViewText(R.id.appwidget_favorito2_content, "Não existe ligação à Internet");
                        }
                    }
                    else {
                        // Hint shown when favourite 2 is empty or missing.
                        remoteViews.setTextViewText(R.id.appwidget_favorito2_title, "C.o: Não definido");
                        remoteViews.setTextViewText(R.id.appwidget_favorito2_depara, "");
                        remoteViews.setTextViewText(R.id.appwidget_favorito2_content, "Definir favorito em Train Status PT > Definições > Widget");
                    }

                    // Favorito 03
                    remoteViews.setTextViewText(R.id.appwidget_favorito3_content, "A atualizar estado do comboio...");
                    // Shows favourite 2's result together with an updating message for favourite
                    // 3.
                    appWidgetManager.updateAppWidget(remoteComponentName, remoteViews);
                    // Same rules as favourite 2: skipped when empty, connectivity message when
                    // offline.
                    if (possibleFavorito3 != null && !possibleFavorito3.equals("")) {

                        // Ligação à Internet disponível
                        if (connectionChecker.isConnected()) {

                            // Comboio válido
                            trainCode = possibleFavorito3;

                            // Mostrar estado actual
                            try {
                                // Last fetch of this refresh.
                                fetchStatus(possibleFavorito3, dateString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Favourite 3 row from the freshly set fields.
                            remoteViews.setTextViewText(R.id.appwidget_favorito3_title, "C.o: " + trainCode + " | " + originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                            remoteViews.setTextViewText(R.id.appwidget_favorito3_depara, originStation + " " + originTime + " > " + destinationStation + " " + destinationTime);
                            remoteViews.setTextViewText(R.id.appwidget_favorito3_content, statusText);
                        } else {
                            remoteViews.setTextViewText(R.id.appwidget_favorito3_title, "C.o: " + possibleFavorito3);
                            remoteViews.setTextViewText(R.id.appwidget_favorito3_depara, "");
                            remoteViews.setTextViewText(R.id.appwidget_favorito3_content, "Não existe ligação à Internet");
                        }
                    }
                    else {
                        // Hint shown when favourite 3 is empty or missing.
                        remoteViews.setTextViewText(R.id.appwidget_favorito3_title, "C.o: Não definido");
                        remoteViews.setTextViewText(R.id.appwidget_favorito3_depara, "");
                        remoteViews.setTextViewText(R.id.appwidget_favorito3_content, "Definir favorito em Train Status PT > Definições > Widget");
                    }

                    // The footer time is taken at the start of the click, not after the fetches.
                    remoteViews.setTextViewText(R.id.appwidget_favorito_atualizado, "(ATUALIZADO A " + updatedAt +")");
                    // Final push with all rows and the footer.
                    appWidgetManager.updateAppWidget(remoteComponentName, remoteViews);
                }
                else {
                    // All three favourite keys are missing.
                    Toast.makeText(context, "Configure widget em Train Status PT > Definições > Widget.", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {
                // Errors during a click refresh are only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id is redrawn separately and sequentially, each one fetching all favourites
        // again.
        for (int appWidgetId : appWidgetIds) {
            // Errors are caught per id, so one failing instance does not stop the rest.
            try {
                updateWidget(context, appWidgetManager, appWidgetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No setup is needed when the first instance is added.
     */
    @Override
    public void onEnabled(Context context) {

    }

    /**
     * Nothing to release when the last instance is removed.
     */
    @Override
    public void onDisabled(Context context) {
    }

    /**
     * The fetch result is taken through get() in fetchStatus, so this listener callback has
     * nothing to do here.
     */
    @Override
    public void onTrainLoaded(TrainResult result) {

    }
}
