package com.welterel.trainstatuspt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.arrivals.TrainCallback;
import app.arrivals.TrainFetchTask;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainDetailsActivity extends AppCompatActivity implements TrainCallback {

    public TrainFetchTask listAdapter;

    public TextView dateView;
    public TextView originDestinationText;
    public TextView headerView;
    public TextView delayMessageText;

    public LinearLayout extraInfoLayout;

    public ImageView trainImage;

    public String childKey;
    public String departureDate;
    public Integer retryCount;
    public String note;
    public String rotationCode = "N.D.";
    public Integer favoriteFlag = 1;
    public String label = "";
    public String infoCheck = "";


    // Picks the rolling stock picture from the rotation text; cases without a picture leave the views untouched.
    public final void updateImage() throws ParseException {
        if (rotationCode.contains("2064")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2060));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0301") || rotationCode.contains("Allan VIP")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.ip0300));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0360") || rotationCode.contains("0361") || rotationCode.contains("0362") || rotationCode.contains("0365") || rotationCode.contains("0369")) {
            if (rotationCode.contains("+036") || rotationCode.contains("+ 036")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0350dupla));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp350));
            }
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("5015") || rotationCode.contains("5016") || rotationCode.contains("5018") || rotationCode.contains("5022") || rotationCode.contains("5023") || rotationCode.contains("5026") || rotationCode.contains("5029") || rotationCode.contains("5030")) {
            if (rotationCode.contains("isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.continental4000contentores));
                extraInfoLayout.setVisibility(View.GONE);
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.continental4000contentores));
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("9631") || rotationCode.contains("9632") || rotationCode.contains("9633") || rotationCode.contains("9634") || rotationCode.contains("9635") || rotationCode.contains("9636") || rotationCode.contains("9637")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp9630));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("1901") || rotationCode.contains("1902") || rotationCode.contains("1903") || rotationCode.contains("1904") || rotationCode.contains("1905") || rotationCode.contains("1906") || rotationCode.contains("1907") || rotationCode.contains("1908") || rotationCode.contains("1909")) {
            extraInfoLayout.setVisibility(View.GONE);
        } else if (rotationCode.contains("ute") || rotationCode.contains("UTE") || rotationCode.startsWith("22")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2240));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (originDestinationText.getText().toString().contains("31304") && dateView.getText().toString().contains("2021-11-30")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400historico));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0459") || rotationCode.contains("0461")) {
            if (rotationCode.contains("+0459") || rotationCode.contains("+0461") || rotationCode.contains("+ 0459") || rotationCode.contains("+ 0461")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450amareladupla));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450amarela));
            }
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("0451") || rotationCode.contains("0452") || rotationCode.contains("0453") || rotationCode.contains("0454") || rotationCode.contains("0455") || rotationCode.contains("0456") || rotationCode.contains("0457") || rotationCode.contains("0458") || rotationCode.contains("0460") || rotationCode.contains("0462") || rotationCode.contains("0463") || rotationCode.contains("0464") || rotationCode.contains("0465") || rotationCode.contains("0466") || rotationCode.contains("0467") || rotationCode.contains("0468") || rotationCode.contains("0469")) {
            if (rotationCode.contains("+04") || rotationCode.contains("+ 04")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450azuldupla));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0450azul));
            }
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("utd") || rotationCode.contains("UTD") || rotationCode.contains("592")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp592));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("1413") || rotationCode.contains("1424") || rotationCode.contains("1455")) {
            if (rotationCode.contains("isolada") || rotationCode.contains("Isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulisolada));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400arcoazulascendente));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Presidencial") || rotationCode.contains("presidencial")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulpresi));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azul));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("861") || childKey.equals("865") || childKey.equals("869") || childKey.equals("21861") || childKey.equals("871") || childKey.equals("873")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulsorefameschindlers));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("866") || childKey.equals("868") || childKey.equals("876") || childKey.equals("21860") || childKey.equals("864") || childKey.equals("4200")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulschindlersorefame));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("862") || childKey.equals("860") || childKey.equals("874")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulsorefame1sorefame2schindler));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("875") || childKey.equals("877") || childKey.equals("867") || childKey.equals("4001")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azulschindlersorefame2sorefame1));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400azul));
                extraInfoLayout.setVisibility(View.GONE);
            }
        } else if (rotationCode.contains("1408") || rotationCode.contains("1415") || rotationCode.contains("1436") || rotationCode.contains("1438") || rotationCode.contains("1461") || rotationCode.contains("1429") || rotationCode.contains("1432") || rotationCode.contains("1427") || rotationCode.contains("1454") || rotationCode.contains("LOC 1400")) {
            if (rotationCode.contains("isolada") || rotationCode.contains("Isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaisolada));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400arcolaranjaascendente));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Corails") || rotationCode.contains("corails") || rotationCode.contains("Corail") || rotationCode.contains("corail") || rotationCode.contains("Ovibeja")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjacorails));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Presidencial") || rotationCode.contains("presidencial")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjapresi));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("PTG") || rotationCode.contains("ptg") || rotationCode.contains("Sorefames") || rotationCode.contains("sorefames")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400ptg));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400douro));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("861") || childKey.equals("865") || childKey.equals("869") || childKey.equals("21861") || childKey.equals("871") || childKey.equals("873")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1440laranjasorefameschindlers));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("866") || childKey.equals("868") || childKey.equals("876") || childKey.equals("21860") || childKey.equals("864") || childKey.equals("4200")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("862") || childKey.equals("860") || childKey.equals("874")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjasorefame1sorefame2schindler));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (childKey.equals("875") || childKey.equals("877") || childKey.equals("867") || childKey.equals("4001")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400laranjaschindlersorefame2sorefame1));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1400douro));
                extraInfoLayout.setVisibility(View.GONE);
            }
        } else if (rotationCode.contains("2604") || rotationCode.contains("2628")) {
            if (rotationCode.contains("isolada") || rotationCode.contains("Corails") || rotationCode.contains("corails") || rotationCode.contains("corail") || rotationCode.contains("Corail")) {
                return;
            }
            else if (retryCount % 2 == 0) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcodescendentenova));
            } else {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendentenova));
            }
            extraInfoLayout.setVisibility(View.VISIBLE);

        } else if (rotationCode.startsWith("26")) {

            if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                if (retryCount % 2 == 0) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arco));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600arcoascendente));
                }
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("PTG") || rotationCode.contains("ptg") || rotationCode.contains("Sorefames") || rotationCode.contains("sorefames")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600ptg));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers") || rotationCode.contains("Especial APAC")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600schindlers));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Corails") || rotationCode.contains("corails")) {
                if (rotationCode.contains("2 Corails") || rotationCode.contains("2 corails")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600minho));
                } else {
                    if (retryCount % 2 == 0) {
                        trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3descendente));
                    } else {
                        trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2600corails3ascendente));
                    }
                }
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        }


            else if (rotationCode.startsWith("56") || rotationCode.contains("LOC 5600")) {
            if (rotationCode.contains("isolada")) {
                return;
            } else if (rotationCode.contains("Schindlers") || rotationCode.contains("schindlers")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600schindlers));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Arco") || rotationCode.contains("arco") || rotationCode.contains("Arcos") || rotationCode.contains("arcos")) {
                if (retryCount % 2 == 0) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600arcosdescendente));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600arcosascendente));
                }
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (retryCount > 120 && retryCount < 141) {
                if (retryCount % 2 == 0) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600corailsdesc));
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp5600corailsasc));
                }
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("CPA") || rotationCode.contains("4001") || rotationCode.contains("4002") || rotationCode.contains("4003") || rotationCode.contains("4004") || rotationCode.contains("4006") || rotationCode.contains("4007") || rotationCode.contains("4008") || rotationCode.contains("4009") || rotationCode.contains("4010")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp4000));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("6001") || rotationCode.contains("6002") || rotationCode.contains("6003") || rotationCode.contains("6004") || rotationCode.contains("6005") || rotationCode.contains("6006") || rotationCode.contains("6007") || rotationCode.contains("6000")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = "2024-01-01";
            Date compareDate = simpleDateFormat.parse(dateString);
            Date fecharaDate = simpleDateFormat.parse(departureDate);
            if (fecharaDate.before(compareDate)) {
                if (rotationCode.contains("contentores") || rotationCode.contains("Maersk") || rotationCode.contains("MAERSK") || rotationCode.contains("maersk") || rotationCode.contains("liscont") || rotationCode.contains("Liscont") || rotationCode.contains("k-log") || rotationCode.contains("K-LOG") || rotationCode.contains("cont") || rotationCode.contains("Contentores")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentores));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira carregado") || rotationCode.contains("madeira carregado") || rotationCode.contains("Ferrol carregado") || rotationCode.contains("Corunha carregado") || rotationCode.contains("Lugo carregado") || rotationCode.contains("Meirama carregado")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregado));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira vazio") || rotationCode.contains("madeira vazio") || rotationCode.contains("Ferrol vazio") || rotationCode.contains("Corunha vazio") || rotationCode.contains("Lugo vazio") || rotationCode.contains("Meirama vazio")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazio));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Cimento") || rotationCode.contains("cimento") || rotationCode.contains("Cimpor") || rotationCode.contains("cimpor")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000cimento));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (rotationCode.contains("contentores") || rotationCode.contains("Maersk") || rotationCode.contains("MAERSK") || rotationCode.contains("maersk") || rotationCode.contains("liscont") || rotationCode.contains("Liscont") || rotationCode.contains("k-log") || rotationCode.contains("K-LOG") || rotationCode.contains("cont") || rotationCode.contains("Contentores")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000contentoresneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira carregado") || rotationCode.contains("madeira carregado") || rotationCode.contains("Ferrol carregado") || rotationCode.contains("Corunha carregado") || rotationCode.contains("Lugo carregado") || rotationCode.contains("Meirama carregado")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiracarregadoneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Madeira vazio") || rotationCode.contains("madeira vazio") || rotationCode.contains("Ferrol vazio") || rotationCode.contains("Corunha vazio") || rotationCode.contains("Lugo vazio") || rotationCode.contains("Meirama vazio")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg4000madeiravazioneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (rotationCode.contains("1552") || rotationCode.contains("1563") || rotationCode.contains("1565")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String compareDateStr = "2024-09-12";
            Date compareDate = simpleDateFormat.parse(compareDateStr);
            Date departureDateObj = simpleDateFormat.parse(departureDate);
            if (departureDateObj.before(compareDate)) {
                if (rotationCode.contains("Isolada") || rotationCode.contains("isolada")) {
                    extraInfoLayout.setVisibility(View.GONE);
                } else {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550plataformasvazio));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (rotationCode.contains("Isolada") || rotationCode.contains("isolada")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550isoladaneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Contentores") || rotationCode.contains("contentores")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550plataformascarregadoneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Automóveis Carregado") || rotationCode.contains("automóveis carregado") || rotationCode.contains("Auto Carregado") || rotationCode.contains("auto carregado") || rotationCode.contains("Pecovasa Carregado") || rotationCode.contains("Pecovasa carregado")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autocarregadoneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                } else if (rotationCode.contains("Automóveis Vazio") || rotationCode.contains("automóveis vazio") || rotationCode.contains("Auto Vazio") || rotationCode.contains("auto vazio") || rotationCode.contains("Automóveis Vazio") || rotationCode.contains("automóveis vazio")) {
                    trainImage.setImageDrawable(getResources().getDrawable(R.drawable.tkg1550autovazioneo));
                    extraInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (rotationCode.startsWith("1554") || rotationCode.startsWith("1557") || rotationCode.startsWith("1570")) {
            if (rotationCode.contains("Isolada") || rotationCode.contains("isolada")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1550isolada));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("PTG") || rotationCode.contains("ptg") || rotationCode.contains("Sorefames") || rotationCode.contains("sorefames")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp1550ptg));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else {
                extraInfoLayout.setVisibility(View.GONE);
            }
        } else if (rotationCode.contains("UME") || rotationCode.contains("ume") || rotationCode.startsWith("34")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp3400));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.startsWith("23") || rotationCode.startsWith("24")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp2400));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("3501") || rotationCode.contains("3502") || rotationCode.contains("3503") || rotationCode.contains("3504") || rotationCode.contains("3505") || rotationCode.contains("3506") || rotationCode.contains("3507") || rotationCode.contains("3508") || rotationCode.contains("3509") || rotationCode.contains("3510") || rotationCode.contains("3511") || rotationCode.contains("3512") || rotationCode.contains("3513") || rotationCode.contains("3514") || rotationCode.contains("3515") || rotationCode.contains("3516") || rotationCode.contains("3517") || rotationCode.contains("3518")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.fertagus3500));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("3519") || rotationCode.contains("3520") || rotationCode.contains("3521") || rotationCode.contains("3522") || rotationCode.contains("3523") || rotationCode.contains("3524") || rotationCode.contains("3525") || rotationCode.contains("3526") || rotationCode.contains("3527") || rotationCode.contains("3528") || rotationCode.contains("3529") || rotationCode.contains("3530")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp3500));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.contains("5621") || rotationCode.contains("5622") || rotationCode.contains("5623") || rotationCode.contains("5624") || rotationCode.contains("5625") || rotationCode.contains("5626") || rotationCode.contains("5627") || rotationCode.contains("5628") || rotationCode.contains("5629") || rotationCode.contains("5630")) {
            if (rotationCode.contains("contentores") || rotationCode.contains("cont") || rotationCode.contains("Contentores") || rotationCode.contains("Cont")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5600contentores));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Cimento") || rotationCode.contains("cimento") || rotationCode.contains("Cimpor") || rotationCode.contains("cimpor")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5600cimento));
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("5033") || rotationCode.contains("5034") || rotationCode.contains("5035") || rotationCode.contains("5036")) {
            if (rotationCode.contains("contentores") || rotationCode.contains("cont") || rotationCode.contains("Contentores") || rotationCode.contains("Cont")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5000contentores));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("cimento") || rotationCode.contains("Cimento")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway5000cimento));
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("1962") || rotationCode.contains("1964")) {
            if (rotationCode.contains("cimento") || rotationCode.contains("Cimento")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway1960cimento));
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.contains("4701") || rotationCode.contains("4702") || rotationCode.contains("4703") || rotationCode.contains("4704") || rotationCode.contains("4705") || rotationCode.contains("4706") || rotationCode.contains("4707") || rotationCode.contains("4708") || rotationCode.contains("4709") || rotationCode.contains("4710") || rotationCode.contains("4711") || rotationCode.contains("4712") || rotationCode.contains("4713") || rotationCode.contains("4714") || rotationCode.contains("4715") || rotationCode.contains("4716") || rotationCode.contains("4717") || rotationCode.contains("4718") || rotationCode.contains("4719") || rotationCode.contains("4720") || rotationCode.contains("4721") || rotationCode.contains("4722") || rotationCode.contains("4723") || rotationCode.contains("4724") || rotationCode.contains("4725")) {
            if (rotationCode.contains("contentores") || rotationCode.contains("cont") || rotationCode.contains("Contentores") || rotationCode.contains("Cont")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700contentores));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Cimento") || rotationCode.contains("cimento") || rotationCode.contains("Cimpor") || rotationCode.contains("cimpor")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700cimento));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Pecovasa Carregado") || rotationCode.contains("Pecovasa Cheio") || rotationCode.contains("Carros") || rotationCode.contains("carros")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700pecovasacarregado));
                extraInfoLayout.setVisibility(View.VISIBLE);
            } else if (rotationCode.contains("Pecovasa Vazio")) {
                trainImage.setImageDrawable(getResources().getDrawable(R.drawable.medway4700pecovasavazio));
                extraInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (rotationCode.startsWith("0214")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cpvouguinhavapor));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.startsWith("9004")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cpvouguinhadiesel));
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else if (rotationCode.startsWith("0186") || rotationCode.startsWith("0187")) {
            trainImage.setImageDrawable(getResources().getDrawable(R.drawable.cp0186));
            extraInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void loadTrainDetails(String operator, String trainId) {
        listAdapter = new TrainFetchTask();
        listAdapter.listener = this;

        boolean onlyLocationInfo = (favoriteFlag == 1);
        listAdapter.execute(operator, trainId, onlyLocationInfo ? "1" : "0");
    }

}
