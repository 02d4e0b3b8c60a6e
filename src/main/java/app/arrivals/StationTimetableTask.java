/*
 * Fetches a station's departures or arrivals board in the background and fills the
 * partidasechegadas list with it. doInBackground maps the station name to a code through a bundled
 * CSV resource and calls the timetable web service with a date-based authorization header. It then
 * parses the JSON array into StationArrival objects. onPostExecute, on the UI thread, appends them
 * to the activity's trains list, drops categories the user unchecked, turns delay text into an
 * estimated time and installs a new adapter and search listener. The listener field must be set to
 * that activity before execute.
 */
package app.arrivals;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.welterel.trainstatuspt.R;
import com.welterel.trainstatuspt.partidasechegadas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw AsyncTask: the parameters arrive as Object varargs and the result, an ArrayList of
 * StationArrival, is passed on as Object.
 */
public class StationTimetableTask extends AsyncTask {
    /**
     * Must be set to a partidasechegadas instance before the task runs; onPostExecute casts it,
     * and requireNonNull throws if it was left null.
     */
    public ArrivalsCallback listener = null;
    public Context context;

    public StationTimetableTask(Context context) {
        this.context = context;
    }

    @Override
    public Object doInBackground(Object... objectsArray) {
        // Copying into String[] throws ArrayStoreException if any argument is not a String; the
        // expected order is board type, station name, date, hour.
        String[] strings = Arrays.copyOf(objectsArray, objectsArray.length, String[].class);
        String serverURL = null;
        String hour = null;
        String date = null;
        String stationName = null;
        String boardType = null;

        ArrayList<StationArrival> stationTimetableArray = null;
        stationTimetableArray = new ArrayList<StationArrival>();
        try {
            // Fewer than four arguments throw inside the try, are caught below, and the empty list
            // is returned.
            boardType = strings[0];
            stationName = strings[1];
            date = strings[2];
            hour = strings[3];
            // The hour is not checked here; a missing or empty hour becomes 00:00 further down.
            if ((boardType != null && stationName != null && date != null && !boardType.isEmpty() && !stationName.isEmpty() && !date.isEmpty())) {
                InputStream stations = context.getResources().openRawResource(R.raw.stations);
                ArrayList<StationEntry> stationsCodes = null;
                stationsCodes = new ArrayList<StationEntry>();

                String stationCode = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(stations));
                String line = "";
                try {
                    while ((line = reader.readLine()) != null) {
                        // Each CSV row is name,code; a line without a comma throws, and the catch
                        // stops reading while keeping the rows read so far.
                        String[] row = line.split(",");
                        stationsCodes.add(new StationEntry(row[0], row[1]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        stations.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                for (StationEntry entry : stationsCodes) {
                    // Case-insensitive exact match on the name, where the first match wins; an
                    // unknown station leaves stationCode empty, so no request is made and the
                    // empty list is returned.
                    if (entry.name.toUpperCase().equals(stationName.toUpperCase())) {
                        stationCode = entry.code;
                        break;
                    }
                }

                if (!stationCode.isEmpty()) {
                    if (hour == null || hour.isEmpty()) {
                        hour = "00:00";
                    }
                    // The query window runs from the given hour to 23:59 of the same date, with
                    // passenger, freight and service trains all requested; category filtering
                    // happens later in onPostExecute.
                    String hour2 = "23:59";
                    String passengers = "1";
                    String freights = "1";
                    String services = "1";
                    serverURL = "Https://railapp.example/api/timetables/station?station=" + stationCode + "&date=" + date + "&time1=" + hour + "&time2=" + hour2 + "&passengers=" + passengers + "&freights=" + freights + "&services=" + services + "&type=" + boardType;
                    //Connect
                    URL url = new URL(serverURL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("X-Origin", "railapp.example");
                    // A failure while building the token is only logged, so the request still goes
                    // out without the X-Authorization header.
                    try {
                        // Authorization token is built from the padded key followed by the current day, month and year
                        Calendar calendar = Calendar.getInstance();
                        String tap = "YOUR_API_SECRET";
                        // Each part is left-padded with zeros to a fixed width, e.g. day 7 becomes
                        // "07", so the signed input is the padded key followed by eight date
                        // digits.
                        tap = pad(tap, 20);
                        String dia = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                        dia = pad(dia, 2);
                        // Calendar.MONTH counts from zero, hence the plus one; month index 2 gives
                        // "03".
                        String mes = Integer.toString(calendar.get(Calendar.MONTH) + 1);
                        mes = pad(mes, 2);
                        String ano = Integer.toString(calendar.get(Calendar.YEAR));
                        ano = pad(ano, 4);
                        String input = tap + dia + mes + ano;
                        String auth = AuthSigner.sign(input);
                        urlConnection.setRequestProperty("X-Authorization", auth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlConnection.connect();
                    //Read
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line1;
                    StringBuffer responseBuffer1 = new StringBuffer();
                    // Lines are joined without separators, which the JSON parser accepts.
                    while ((line1 = bufferReader.readLine()) != null) {
                        responseBuffer1.append(line1);
                    }
                    String response = responseBuffer1.toString();
                    // An empty body or an empty array falls through to the final return of the
                    // empty list; a body that is not a JSON array throws and is caught.
                    if ((!response.isEmpty())) {
                        //PARSE JSON
                        JSONArray resultArray = new JSONArray(response);
                        if ((resultArray.length() > 0)) {
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject entry = resultArray.optJSONObject(i);
                                if ((entry != null)) {
                                    // Missing fields fall back to 0, empty text or false;
                                    // replace("null", "") removes the literal text null, which is
                                    // what a JSON null becomes as a string, and would also remove
                                    // it from inside a longer value.
                                    int Number = entry.optInt("Number", 0);
                                    String HourArrival = entry.optString("HourArrival", "");
                                    HourArrival = HourArrival.replace("null", "");
                                    String HourDeparture = entry.optString("HourDeparture", "");
                                    HourDeparture = HourDeparture.replace("null", "");
                                    String Type = entry.optString("Type", "");
                                    Type = Type.replace("null", "");
                                    String Origin = entry.optString("Origin", "");
                                    Origin = Origin.replace("null", "");
                                    String Destination = entry.optString("Destination", "");
                                    Destination = Destination.replace("null", "");
                                    String Operator = entry.optString("Operator", "");
                                    Operator = Operator.replace("null", "");
                                    String Status = entry.optString("Status", "");
                                    Status = Status.replace("null", "");
                                    boolean Passed = entry.optBoolean("Passed", false);
                                    // The train number is stored as text, so a missing number
                                    // shows as "0".
                                    stationTimetableArray.add(new StationArrival(String.valueOf(Number), HourArrival, HourDeparture, Origin, Destination, Operator, Status, Type, Passed));
                                }
                            }
                            return stationTimetableArray;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stationTimetableArray;
    }

    @Override
    public void onPostExecute(Object objectResult) {
        ArrayList<StationArrival> arrivals = (ArrayList<StationArrival>) objectResult;
        partidasechegadas activity=(partidasechegadas)listener;
        Objects.requireNonNull(activity);
        if (arrivals != null) {
            // New arrivals are appended to activity.trains, so rows from earlier loads stay unless
            // the activity clears the list, and the displayed rows are rebuilt from the whole
            // list.
            activity.trains.addAll(arrivals);
            final boolean passageiros = activity.passengerCheck.isChecked();
            final boolean mercadorias = activity.freightCheck.isChecked();
            final boolean servicos = activity.serviceCheck.isChecked();
            ArrayList<String[]> items = new ArrayList<String[]>();
            Pattern pattern;
            Pattern pattern2;
            Pattern pattern3;
            Matcher matcher;
            Matcher matcher2;
            Matcher matcher3;
            for (StationArrival trainEntry : activity.trains) {
                // delayNote and trainState are activity fields reused for each train; delayNote is
                // reset so a delay from the previous row does not carry over.
                activity.delayNote="";
                boolean filtra = true;
                // A train is hidden when its type is in a category whose checkbox is off; a type
                // that is in none of the three arrays always shows.
                if (!passageiros && Arrays.asList(activity.trainCategories).contains(trainEntry.type)) {
                    filtra = false;
                }
                if (!mercadorias && Arrays.asList(activity.goodsCategory).contains(trainEntry.type)) {
                    filtra = false;
                }
                if (!servicos && Arrays.asList(activity.serviceCategory).contains(trainEntry.type)){
                    filtra = false;
                }
                if (filtra == true) {
                    int delay = 0;
                    if (trainEntry.status!=null && !trainEntry.status.isEmpty()) {
                        activity.trainState = trainEntry.status;
                        // selectedIndex 0 or 2 picks the departure hour and any other value the
                        // arrival hour, both here and for the displayed row.
                        if (activity.selectedIndex == 0 || activity.selectedIndex == 2) {
                            activity.scheduledTime = trainEntry.departureHour;
                        } else {
                            activity.scheduledTime = trainEntry.arrivalHour;
                        }
                        // Patterns are tried longest first so a three-digit delay is not read as
                        // its first two digits; find() takes the first digit run anywhere in the
                        // status, e.g. "12 min late" fails the three-digit pattern and gives a
                        // delay of 12 from the second.
                        pattern = Pattern.compile("(\\d{3})");
                        pattern2 = Pattern.compile("(\\d{2})");
                        pattern3 = Pattern.compile("(\\d{1})");
                        matcher = pattern.matcher(activity.trainState);
                        matcher2 = pattern2.matcher(activity.trainState);
                        matcher3 = pattern3.matcher(activity.trainState);
                        try {
                            if (matcher.find()) {
                                delay = Integer.parseInt(matcher.group(1));
                                // Parses the scheduled HH:mm and adds the delay, e.g. 23:50 plus
                                // 15 gives 00:05 because only hours and minutes are formatted; an
                                // empty or malformed time throws ParseException, and the raw
                                // status is shown instead.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                Date dataHora = dateFormat.parse(activity.scheduledTime);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dataHora);
                                cal.add(Calendar.MINUTE, delay);
                                activity.trainState = dateFormat.format(cal.getTime());
                                activity.delayNote = " | " + activity.delayedWarning + " " + delay + " min";
                            } else if (matcher2.find()) {
                                delay = Integer.parseInt(matcher2.group(1));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                Date dataHora = dateFormat.parse(activity.scheduledTime);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dataHora);
                                cal.add(Calendar.MINUTE, delay);
                                activity.trainState = dateFormat.format(cal.getTime());
                                activity.delayNote = " | " + activity.delayedWarning + " " + delay + " min";
                            } else if (matcher3.find()) {
                                delay = Integer.parseInt(matcher3.group(1));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                Date dataHora = dateFormat.parse(activity.scheduledTime);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dataHora);
                                cal.add(Calendar.MINUTE, delay);
                                activity.trainState = dateFormat.format(cal.getTime());
                                activity.delayNote = " | " + activity.delayedWarning + " " + delay + " min";
                            } else if (trainEntry.status.contains("Realizado")) {
                                activity.trainState = activity.arrivedWarning + " " + trainEntry.destination;
                            } else {
                                activity.trainState = trainEntry.status;
                            }
                        } catch (ParseException e) {
                            activity.trainState = trainEntry.status;
                            e.printStackTrace();
                        }
                    } else {
                        // An empty or missing status shows tableWarning in the state column.
                        activity.trainState = activity.tableWarning;
                    }
                    // Each row holds number, type, operator, origin, destination, the chosen hour,
                    // state, delay note and the current text of the date field.
                    if (activity.selectedIndex == 0 || activity.selectedIndex == 2) {
                        items.add(new String[]{trainEntry.number, trainEntry.type, trainEntry.operator, trainEntry.origin, trainEntry.destination, trainEntry.departureHour, activity.trainState, activity.delayNote, activity.dateText.getText().toString()});
                    } else {
                        items.add(new String[]{trainEntry.number, trainEntry.type, trainEntry.operator, trainEntry.origin, trainEntry.destination, trainEntry.arrivalHour, activity.trainState, activity.delayNote, activity.dateText.getText().toString()});
                    }
                }
            }
            // A new adapter and search listener replace the previous ones on every load, so the
            // search listener is tied to this adapter's rows.
            ArrivalsAdapter adapter = new ArrivalsAdapter(activity, R.layout.partidasechegadas_list_item, items);
            activity.trainList.setAdapter(adapter);
            activity.searchView.setOnQueryTextListener(new ArrivalSearchListener(activity, adapter));
            Date dateObj = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String time = dateFormat.format(dateObj);
            // Shows the local time of the refresh, e.g. updatedLabel followed by 14:05, then
            // dismisses activity.progressDialog, which must be non-null by this point.
            activity.updatedText.setText(activity.updatedLabel + " " + time);
            activity.updatedText.setVisibility(View.VISIBLE);
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Right-aligns input in a field of length characters and turns every space into '0', e.g.
     * pad("7", 2) gives "07"; longer input is not cut, and spaces inside the input also become
     * zeros.
     */
    public final String pad(String input, int length) {
        String result = String.format("%1$" + length + "s", input).replace(' ', '0');
        return result;
    }

}
