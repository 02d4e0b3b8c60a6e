/*
 * Loads one train's timetable in the background and delivers it through TrainCallback.
 * doInBackground builds the request from train number, optional date and type, and signs it with a
 * date-based header. It parses the JSON object into a TrainResult with operator, status, traction
 * and a list of TimetableEntry stops. onPostExecute passes the result to listener, or null when
 * the request fails or the operator is blank, so listener must be set before execute.
 */
package app.arrivals;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainFetchTask extends AsyncTask {
    /**
     * Must be assigned before execute, because onPostExecute calls it without a null check.
     */
    public TrainCallback listener = null;

    @Override
    public Object doInBackground(Object... objectsArray) {
        String[] strings = Arrays.copyOf(objectsArray, objectsArray.length, String[].class);
        StringBuffer responseBuffer = null;
        TrainResult trainResult = new TrainResult();
        String serverURL = null;
        // Arguments are the train number, then an optional date and an optional fetch type that
        // defaults to "0"; with no arguments at all, this line throws before the try is reached.
        String comboio = strings[0];
        String date = (strings.length > 1) ? strings[1] : "";
        String fetchType = (strings.length > 2) ? strings[2] : "0";

        // A null or empty date falls back to the device's current date, formatted yyyy-MM-dd in
        // the default locale.
        if (date == null || date.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date dateObj = new Date();
            date = dateFormat.format(dateObj);
        }
        try {
            //Connect
            serverURL = String.format("https://railapp.example/api/timetables/train?train=%s&date=%s&type=%s",
                    comboio, date, fetchType);
            // The values are inserted into the query exactly as given, without URL encoding.
            URL url = new URL(serverURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("X-Origin", "railapp.example");
            // Same header scheme as StationTimetableTask: the key padded to 20, then zero-padded
            // day and month and the four-digit year, signed by AuthSigner; an error here is only
            // logged and the request goes ahead without the header.
            try {
                // Authorization token is built from the padded key followed by the current day, month and year
                Calendar calendar = Calendar.getInstance();
                String tap = "YOUR_API_SECRET";
                tap = pad(tap, 20);
                String dia = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                dia = pad(dia, 2);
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
            String line;
            responseBuffer = new StringBuffer();
            while ((line = bufferReader.readLine()) != null) {
                responseBuffer.append(line);
            }
            String response = responseBuffer.toString();
            // An empty body, a blank Operator or any exception ends in the final return of null,
            // which callers receive in onTrainLoaded.
            if ((!response.isEmpty())) {
                //PARSE JSON
                JSONObject json = new JSONObject(response);
                String Operator = json.optString("Operator", "");
                Operator = Operator.replace("null", "");
                // A response is accepted as a train only when it has a non-empty operator;
                // otherwise nothing is filled and null is returned.
                if ((Operator != null && !Operator.isEmpty())) {
                    trainResult.operator = Operator;
                    String Status = json.optString("Status", "");
                    Status = Status.replace("null", "");
                    if ((Status != null)) {
                        trainResult.status = Status;
                    }
                    String Traction = json.optString("Traction", "");
                    Traction = Traction.replace("null", "");
                    if ((Traction != null)) {
                        trainResult.traction = Traction;
                    }
                    // optJSONArray returns null when TrainTable is absent; the length call then
                    // throws, and the handler below leads to a null result.
                    JSONArray TrainTable = json.optJSONArray("TrainTable");
                    ArrayList<TimetableEntry> TrainTableArray = new ArrayList<TimetableEntry>();
                    for (int i = 0; i < TrainTable.length(); i++) {
                        JSONObject entry = TrainTable.optJSONObject(i);
                        if ((entry != null)) {
                            String StartHour = entry.optString("StartHour", "");
                            StartHour = StartHour.replace("null", "");
                            String EndHour = entry.optString("EndHour", "");
                            EndHour = EndHour.replace("null", "");
                            String Observations = entry.optString("Observations", "");
                            Observations = Observations.replace("null", "");
                            String Station = entry.optString("Station", "");
                            Station = Station.replace("null", "");
                            String Line = entry.optString("Line", "");
                            Line = Line.replace("null", "");
                            String Crossings = entry.optString("Crossings", "");
                            Crossings = Crossings.replace("null", "");
                            // Passed and Stop default to false when absent, and each entry becomes
                            // a TimetableEntry in the order the server sent.
                            boolean Passed = entry.optBoolean("Passed", false);
                            boolean Stop = entry.optBoolean("Stop", false);
                            TrainTableArray.add(new TimetableEntry(Station, StartHour, EndHour, Passed, Observations, Line, Stop, Crossings));
                        }
                    }
                    trainResult.timetable = TrainTableArray;
                    return trainResult;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object objectResult) {
        TrainResult result = (TrainResult) objectResult;

        // Runs on the UI thread with either the filled TrainResult or null.
        listener.onTrainLoaded(result);
    }

    /**
     * Same zero-padding helper as in StationTimetableTask: right-aligns to length and turns spaces
     * into zeros, e.g. pad("3", 2) gives "03".
     */
    public final String pad(String input, int length) {
        String result = String.format("%1$" + length + "s", input).replace(' ', '0');
        return result;
    }

}
