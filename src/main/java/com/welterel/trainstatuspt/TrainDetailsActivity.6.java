package com.welterel.trainstatuspt;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import c.b.c.h_2;

import com.google.android.gms.ads.AdView;

import d.b.b.b.a.f_2;
import d.b.d.r.c_2;
import d.b.d.r.d_2;
import d.b.d.r.g_2;
import d.b.d.r.i;
import d.b.d.r.p;
import app.rail.arrivals.TimetableAdapter;
import app.arrivals.TimetableEntry;
import app.arrivals.TrainCallback;
import app.arrivals.TrainResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainDetailsActivity extends h_2 implements TrainCallback {
    public ListView stopList;
    public g_2 chatsRef;
    public g_2 favoritesRef;
    public g_2 notificationCounterRef;
    public g_2 rotationsRef;
    public LinearLayout infoLayout;
    public TextView originText;
    public TextView secondaryStatusText;
    public TextView destinationText;
    public TextView destinationTimeText;
    public TextView operatorLabel;
    public TextView etaText;
    public TextView facilitiesText;
    public TextView rotationText;
    public TextView notesText;
    public TextView lastUpdateText;
    public TextView capacityText;
    public ProgressDialog progressDialog;
    public ImageButton alertButton;
    public ImageButton callButton;
    public ImageButton backButton;
    public ImageButton photoButton;
    public ImageButton mapButton;
    public ImageButton mapButton2;
    public ProgressBar loadingBar;
    public LinearLayout detailsLayout;
    public LinearLayout extraInfoLayout;
    public LinearLayout photoContainer;
    public AdView adView;
    public String notificationPrefix, notificationSuffix, cancelledText, completedPrefix, alertText, authToken, delayPrefix, delayLabel,
            stopLabel, delayWord, detailsLabel, expectedWord, arrowIconUrl, alertIconUrl, favoriteKey;
    public String appName, originName, errorStatusText, lastUpdatePrefix, childKey, errorMessage, departureDate, destinationName,
            operatorValue, destinationStation, zeroCode;
    public String rotationCode = "N.D.";
    public Integer favoriteFlag = 1, offsetCount = 0;
    public int namedStopCount = 0, childCount = 0, lineCount = 0, stopCount = 0;
    public String lastPlatform = "N.D.", rotationDefault = "N.D.", trainNumber = "0000";
    public String originNameDefault = "", destinationNameDefault = "", operatorValueDefault = "", destinationStationDefault = "",
            distanceDefault = "", progressText = "", operatorName = "", defaultTheme = "default", delayedStopTime = "";
    public String label = "", dateFilter = "", actualTime = "", delayText2 = "", delayedFlag = "false", alertFlag = "false",
            noteValue = "", errorText2 = "";
    public ImageView trainImage;
    public ObjectAnimator marqueeAnimator;

    @Override
    public void onTrainLoaded(TrainResult train) {
        try {
            if (train != null) {
                c.r.a.k(TrainDetailsActivity.this, new d.b.b.b.a.x.c_2() {
                    @Override
                    public void a(d.b.b.b.a.x.b_2 status) {
                    }
                });
                adView = findViewById(R.id.adView02);
                f_2 adRequest = new f_2.a().b();
                adView.a(adRequest);
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                Date now = new Date();
                String formattedTime = sdf2.format(now);
                lastUpdateText.setText(lastUpdatePrefix + " " + formattedTime);
                lastUpdateText.setVisibility(View.VISIBLE);

                String rotationStr = train.getRotation();
                if (rotationText.getText().toString().equals("N.D.")) {
                    rotationText.setText(rotationStr);
                }

                favoritesRef = i.a().b("estados").e(departureDate).e(childKey);

                favoritesRef.c(new p() {
                    @Override
                    public void b(c_2 snapshot) {
                        if (snapshot.b()) {
                            String status = snapshot.e().toString();
                            defaultTheme = status;
                        } else {
                            defaultTheme = "default";
                        }
                    }

                    @Override
                    public void a(d_2 error) {

                    }
                });

                rotationsRef = i.a().b("rotacoes").e(departureDate).e(childKey);

                rotationsRef.c(new p() {
                    @Override
                    public void b(c_2 snapshot) {
                        if (snapshot.b()) {
                            String status = snapshot.e().toString();
                            rotationCode = status;
                        } else {
                            rotationCode = "N.D.";
                        }
                    }

                    @Override
                    public void a(d_2 error) {

                    }
                });

                fetchOperatorName();

                loadUsername();

                originText.setText(train.getStatus());
                originText.setBackgroundColor(0);
                originText.setTextColor(Color.BLACK);
                String operator = train.getOperator();
                operatorLabel.setText(operator);
                operatorName = operator;

                if (operatorName.equals("FERTAGUS")) {
                    operatorLabel.setTextColor(Color.parseColor("#002944"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_fertagus);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                    operatorLabel.setText("fertagus");
                } else if (operatorName.equals("MEDWAY")) {
                    operatorLabel.setTextColor(Color.BLACK);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_medway);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                } else if (operatorName.contains("TAKARGO")) {
                    operatorLabel.setTextColor(Color.WHITE);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_takargo);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (operatorName.equals("IP")) {
                    operatorLabel.setTextColor(Color.WHITE);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_ip);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                } else if (operatorName.contains("CP")) {
                    operatorLabel.setTextColor(Color.WHITE);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_cp);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                } else if (operatorName.contains("CAPTRAIN")) {
                    operatorLabel.setTextColor(Color.parseColor("#1e2420"));
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_captrain);
                } else if (operatorLabel.getText().toString().contains("RENFE")) {
                    operatorLabel.setTextColor(Color.parseColor("#81005e"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_renfe);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (operatorLabel.getText().toString().contains("TRANSFESA")) {
                    operatorLabel.setTextColor(Color.parseColor("#2b4163"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_transfesa);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (operatorLabel.getText().toString().contains("CONTINENTAL")) {
                    operatorLabel.setTextColor(Color.parseColor("#f9e725"));
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_continental);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    operatorLabel.setTextColor(Color.BLACK);
                    operatorLabel.setBackgroundResource(R.drawable.reg_layer_style_branco);
                    operatorLabel.setTypeface(operatorLabel.getTypeface(), Typeface.BOLD);
                }

                List<String[]> stopData = new ArrayList<>();
                ArrayList<TimetableEntry> entries = train.getEntries();
                stopCount = 0;
                lineCount = 0;
                childCount = 0;
                delayedStopTime = "";
                namedStopCount = 0;
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    focusedView = new View(this);
                }
                imm.hideSoftInputFromWindow(
                        focusedView.getWindowToken(), 0);
                ArrayList<String[]> data = new ArrayList<>();

                for (TimetableEntry entry : entries) {
                    // Dados que se podem manipular
                    label = "";
                    dateFilter = "";
                    actualTime = "";
                    delayText2 = "";
                    delayedFlag = "false";
                    noteValue = "";
                    alertFlag = "false";

                    // Adicionar os dados à lista de dados
                    if (entry.getCrossings() != null && !entry.getCrossings().isEmpty()) {
                        noteValue = entry.getCrossings();
                    } else {
                        noteValue = "";
                    }

                    if (entry.getLine() != null && !entry.getLine().isEmpty()) {
                        delayText2 = entry.getLine();
                        namedStopCount++;
                    } else {
                        delayText2 = "";
                    }

                    if (entry.getNotes() != null && !entry.getNotes().isEmpty()) {
                        errorText2 = entry.getNotes();
                    } else {
                        errorText2 = "";
                    }

                    if (!entry.isStop() && entry.getArrivalTime().equals(entry.getDepartureTime())) {
                        label = "";
                    } else {
                        label = entry.getArrivalTime();
                    }

                    if (stopCount == entries.size() - 1) {
                        dateFilter = "";
                        destinationNameDefault = entry.getStation();
                        destinationStationDefault = entry.getArrivalTime();
                    } else {
                        dateFilter = entry.getDepartureTime();
                    }

                    if (stopCount == 0) {
                        label = "";
                        alertFlag = "true";
                        originNameDefault = entry.getStation();
                        operatorValueDefault = entry.getDepartureTime();
                    }

                    if (entry.isPassed()) {
                        childCount++;
                        stopCount++;
                        delayedStopTime = entry.getStation();
                        delayedFlag = "true";
                    } else {
                        lineCount++;
                        stopCount++;
                        delayedFlag = "false";
                    }

                    actualTime = entry.getStation();

                    data.add(new String[]{label, dateFilter, actualTime, delayText2, delayedFlag, alertFlag, noteValue, errorText2});
                }

                TimetableAdapter adapter = new TimetableAdapter(
                        TrainDetailsActivity.this, R.layout.traindetails_list_item, data);
                stopList.setAdapter(adapter);
                progressDialog.dismiss();

                int progress = (childCount * 100) / stopCount;
                loadingBar.setProgress(progress);
                progressText = String.valueOf(progress);
                destinationText.setText(originNameDefault);
                destinationTimeText.setText(destinationNameDefault);
                detailsLayout.setVisibility(View.VISIBLE);

                if (!defaultTheme.equals("default")) {
                    capacityText.setText(defaultTheme);
                    capacityText.setVisibility(View.VISIBLE);
                }

                // BackGround -------------------------------------------------------------------------------------------------------------------------------
                if (originText.getText().toString().equals("") | originText.getText().toString().contains("tabela")) {
                    if (progress == 0) {
                        originText.setText(authToken);
                        infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                        originText.setTextColor(Color.BLACK);
                        secondaryStatusText.setTextColor(Color.BLACK);
                    } else if (childCount == 1) {
                        if (namedStopCount > 4) {
                            originText.setText(delayPrefix + " " + stopLabel + " " + delayWord +
                                    " " + delayedStopTime);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            originText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);
                        } else {
                            originText.setText(delayLabel);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            originText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);
                        }
                    } else {
                        if (namedStopCount > 4) {
                            originText.setText(delayLabel + " " + detailsLabel + " " + delayedStopTime);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            originText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);
                        } else {
                            originText.setText(delayLabel);
                            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
                            originText.setTextColor(Color.BLACK);
                            secondaryStatusText.setTextColor(Color.BLACK);

                        }
                    }

                } else if (originText.getText().toString().equals("SUPRIMIDO")) {
                    originText.setText(cancelledText);
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_vermelho);
                    originText.setTextColor(Color.WHITE);
                    secondaryStatusText.setTextColor(Color.WHITE);
                    alertButton.setVisibility(View.GONE);
                } else if (originText.getText().toString().contains("atraso") | originText.getText().toString().contains("atrasado") |
                        originText.getText().toString().contains("Atraso") | originText.getText().toString().contains("Atrasado")) {

                    // Declarar a variável do atraso
                    distanceDefault = originText.getText().toString();
                    Pattern pattern = Pattern.compile("(\\d{3})");
                    Pattern pattern2 = Pattern.compile("(\\d{2})");
                    Pattern pattern3 = Pattern.compile("(\\d{1})");
                    Matcher matcher = pattern.matcher(distanceDefault);
                    Matcher matcher2 = pattern2.matcher(distanceDefault);
                    Matcher matcher3 = pattern3.matcher(distanceDefault);

                    if (matcher.find()) {
                        int delay = Integer.parseInt(matcher.group(1));
                        if (progress == 0) {
                            if (namedStopCount > 4) {
                                originText.setText(expectedWord + " " + detailsLabel + " " + originNameDefault + " (" + arrowIconUrl + " " + delay + " min.)");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min. " + alertIconUrl);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);

                            }
                        } else if (childCount == 1) {
                            if (namedStopCount > 4) {
                                originText.setText(delayPrefix + " " + favoriteKey + " " + delay + " min. " + delayWord + " " + delayedStopTime);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }
                        } else {
                            if (namedStopCount > 4) {
                                originText.setText(arrowIconUrl + " " + delay + " min. " + detailsLabel + " " + delayedStopTime);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_laranja);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        }
                        distanceDefault = "";
                    } else if (matcher2.find()) {
                        int delay = Integer.parseInt(matcher2.group(1));
                        if (progress == 0) {
                            if (namedStopCount > 4) {
                                originText.setText(expectedWord + " " + detailsLabel + " " + originNameDefault + " (" + arrowIconUrl + " " + delay + " min.)");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min. " + alertIconUrl);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);

                            }
                        } else if (childCount == 1) {
                            if (namedStopCount > 4) {
                                originText.setText(delayPrefix + " " + favoriteKey + " " + delay + " min. " + delayWord + " " + delayedStopTime);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        } else {
                            if (namedStopCount > 4) {
                                originText.setText(arrowIconUrl + " " + delay + " min. " + detailsLabel + " " + delayedStopTime);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        }
                        distanceDefault = "";
                    } else if (matcher3.find()) {
                        int delay = Integer.parseInt(matcher3.group(1));
                        if (progress == 0) {
                            if (namedStopCount > 4) {
                                originText.setText(expectedWord + " " + detailsLabel + " " + originNameDefault + " (" + arrowIconUrl + " " + delay + " min.)");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min. " + alertIconUrl);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);

                            }
                        } else if (childCount == 1) {
                            if (namedStopCount > 4) {
                                originText.setText(delayPrefix + " " + favoriteKey + " " + delay + " min. " + delayWord + " " + delayedStopTime);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        } else {
                            if (namedStopCount > 4) {
                                originText.setText(arrowIconUrl + " " + delay + " min. " + detailsLabel + " " + delayedStopTime);
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            } else {
                                originText.setText(arrowIconUrl + " " + delay + " min.");
                                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
                                originText.setTextColor(Color.BLACK);
                                secondaryStatusText.setTextColor(Color.BLACK);
                            }

                        }
                        distanceDefault = "";
                    }
                } else if (originText.getText().toString().equals("Programado")) {
                    originText.setText(alertText);
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_cinzento);
                    originText.setTextColor(Color.BLACK);
                    secondaryStatusText.setTextColor(Color.BLACK);
                } else if (originText.getText().toString().equals("Realizado")) {
                    originText.setText(completedPrefix + " " + destinationNameDefault);
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
                    originText.setTextColor(Color.WHITE);
                    secondaryStatusText.setTextColor(Color.WHITE);
                    alertButton.setVisibility(View.GONE);
                } else {
                    originText.setText("N.D.");
                    infoLayout.setBackgroundResource(R.drawable.reg_layer_style_branco);
                    originText.setTextColor(Color.BLACK);
                    secondaryStatusText.setTextColor(Color.BLACK);
                    alertButton.setVisibility(View.GONE);
                    callButton.setVisibility(View.GONE);
                }
                // ---------------------------------------------------------------------------------------------
                distanceDefault = originText.getText().toString(); // puxar o texto atual (atraso, cancelado, etc.)
                notificationCounterRef = i.a().b("contadornotificacoesnovo").e(departureDate).e(childKey);

                notificationCounterRef.b(new p() {
                    @Override
                    public void b(c_2 snapshot) {

                        if (snapshot.b()) {

                            Integer val = d.b.d.r.t.z0.p.a.b(snapshot.a_4.h.getValue(), Integer.class);
                            snapshot.e().toString();

                            if (val != 0) {
                                if (childKey.equals(TrainService.currentDate) && departureDate.equals(TrainService.currentTrainNumber)) {
                                    if (val >= 2) {
                                        facilitiesText.setText(notificationPrefix + " " + val + " " + notificationSuffix);
                                        facilitiesText.setVisibility(View.VISIBLE);
                                    } else {
                                        facilitiesText.setVisibility(View.GONE);
                                    }
                                } else {
                                    facilitiesText.setText(notificationPrefix + " " + val + " " + notificationSuffix);
                                    facilitiesText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                facilitiesText.setVisibility(View.GONE);
                            }
                        } else {
                            facilitiesText.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void a(d_2 error) {

                    }
                });

                if (lastPlatform.equals("N.D.")) {
                    offsetCount = 1;
                } else {
                    offsetCount = 1;
                }

                if (offsetCount == 1 & favoriteFlag == 0) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }

                // ANIMAÇÃO
                trainImage.setVisibility(View.VISIBLE);
                updateImage();

                // Obtenha a largura da imagem.
                float imageWidth = trainImage.getWidth();

                // Crie uma ObjectAnimator para mover a imagem.
                float fromX = imageWidth;
                float toX = trainImage.getX();
                marqueeAnimator = ObjectAnimator.ofFloat(trainImage, "translationX", fromX, toX);
                marqueeAnimator.setDuration(4000);

                // Defina um interpolador para suavizar o movimento
                marqueeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                // Comece a animação.
                marqueeAnimator.start();

                if (!rotationCode.contains("N.D.")) {
                    photoButton.setVisibility(View.VISIBLE);
                    photoContainer.setVisibility(View.VISIBLE);

                    Pattern pattern4 = Pattern.compile("(\\d{4})");
                    Pattern pattern5 = Pattern.compile("(592\\.\\d{3})");

                    Matcher matcher4 = pattern4.matcher(rotationCode);
                    Matcher matcher5 = pattern5.matcher(rotationCode);
                    trainNumber = "";

                    if (matcher4.find()) {
                        trainNumber = matcher4.group(1);
                        rotationText.setText(rotationCode);
                        notesText.setText(rotationDefault);
                        photoButton.setEnabled(true);
                        mapButton.setVisibility(View.VISIBLE);
                        loadFeaturedPhoto();
                    } else if (matcher5.find()) {
                        trainNumber = matcher5.group(1);
                        rotationText.setText(rotationCode);
                        notesText.setText(rotationDefault);
                        photoButton.setEnabled(true);
                        mapButton.setVisibility(View.VISIBLE);
                        loadFeaturedPhoto();
                    } else {
                        rotationText.setText(rotationCode);
                        notesText.setText(rotationDefault);
                        photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
                        photoButton.setEnabled(false);
                        mapButton.setVisibility(View.GONE);
                        trainNumber = "0000";
                    }

                } else {
                    photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
                    photoButton.setEnabled(false);
                    mapButton.setVisibility(View.GONE);
                    photoContainer.setVisibility(View.VISIBLE);
                    trainNumber = "0000";
                }

                resolveTrainNumber();

            } else {
                originText.setText(errorStatusText);
                infoLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
                originText.setTextColor(Color.WHITE);
                secondaryStatusText.setTextColor(Color.WHITE);
                stopList.setAdapter(null);
                extraInfoLayout.setVisibility(View.GONE);
                operatorLabel.setText("");
                photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
                photoButton.setEnabled(false);
                mapButton.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                progressDialog.dismiss();
                detailsLayout.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                etaText.setText("");
                etaText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            originText.setText(errorMessage);
            infoLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
            originText.setTextColor(Color.WHITE);
            secondaryStatusText.setTextColor(Color.WHITE);
            stopList.setAdapter(null);
            extraInfoLayout.setVisibility(View.GONE);
            operatorLabel.setText("");
            photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_train_24));
            photoButton.setEnabled(false);
            mapButton.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
            progressDialog.dismiss();
            detailsLayout.setVisibility(View.GONE);
            alertButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            etaText.setText("");
            etaText.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        public ImageDownloadTask(ImageView imageView) {
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;

            try {
                URL url = new URL(imageUrl);
                InputStream is = url.openStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            photoButton.setImageBitmap(result);
        }
    }
}
