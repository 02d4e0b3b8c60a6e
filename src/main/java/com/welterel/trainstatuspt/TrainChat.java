package com.welterel.trainstatuspt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class TrainChat extends AppCompatActivity{

    public Toolbar toolbar;
    public String appName;

    public DatabaseReference chatReference;

    public DatabaseReference userReference;

    public Button sendButton;

    public ListView chatListView;

    public EditText messageEditText;

    public TextView emptyFeedText;

    public TextView statusLabelText;

    public TextView statusText;

    public TextView trainInfoText;

    public String trainNumber = "861";

    public String chatDate = "2022-05-15";

    //NOME DE UTILIZADOR
    public String userName = "Maria Santos";

    public String currentDateTime;

    public String trainStatus = "N.D.";

   public String suppressedWarning,arrivedWarning,scheduledWarning,onTimeWarning,onTimeMinWarning,delayedWarning,delayedMinWarning,toDepartWarning,userPermissionWarning,dataWarning;

   public LinearLayout statusLayout;

   public String userUid;

   public ArrayList<String> chatMessages = new ArrayList<>();

   public ArrayAdapter<String> chatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_chat);

        try {
            //TEXTVIEW DE CADA TRAIN DETAILS ACTIVITY DE CADA COMBOIO /
            Intent intentComboioChat = getIntent();
            if (intentComboioChat != null) {
                trainNumber = intentComboioChat.getStringExtra("NRDOCOMBOIOCHAT");
                chatDate = intentComboioChat.getStringExtra("DATACHAT");
                userName = intentComboioChat.getStringExtra("USERNAMECHAT");//Nome do utilizador a ser inserido na base de dados para identificação
                trainStatus = intentComboioChat.getStringExtra("ESTADOCHAT");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //STRING FROM STRINGS.XML TRANSLATABLE///////////////////
        //Versão atual da aplicação
        String currentVer = getString(R.string.app_version);

        //Nome da aplicação
        appName = getString(R.string.app_name);

        String trainLabel = getString(R.string.appstring_rotacao_comboio);

        //Anos de Desenvolvimento da aplicação
        String anos = getString(R.string.appstring_rotacao_anos);

        //Atualmente estes Comboios | Lista de todos os comboios atualmente
        String actualtrain = getString(R.string.appstring_text_estecomboio);

        //Atualmente Utilizadores | Nome de todos os utilizadores atualmente
        String actualusers = getString(R.string.appstring_text_utilizadores);

        //Variaveis de estado do comboio (Suprimido, Chegou, Programado, A tabela, Atrasado, Por partir)
        suppressedWarning = getString(R.string.appstring_warning_suprimido);
        arrivedWarning = getString(R.string.appstring_warning_chegou);
        scheduledWarning = getString(R.string.appstring_warning_programado);
        String onTimeNotTracked = getString(R.string.appstring_warning_atabelanaograficado);
        String departed = getString(R.string.appstring_warning_partiu);
        onTimeWarning = getString(R.string.appstring_warning_atabela);
        onTimeMinWarning = getString(R.string.appstring_warning_atabelamin);
        delayedWarning = getString(R.string.appstring_warning_atrasado);
        delayedMinWarning = getString(R.string.appstring_warning_atrasadomin);
        toDepartWarning = getString(R.string.appstring_warning_porpartir);

        //Variavel de erro se o utilizador tentar enviar uma mensagem sem estar logado
        userPermissionWarning = getString(R.string.appstring_trainchat_userpermission);

        //Erro de mensagem vazia
        dataWarning = getString(R.string.appstring_warning_dados);

        //ToolBar personalizada com Logo
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(appName);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

        //Obter data atual
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date currentLocalTime = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateTime = dateFormat.format(currentLocalTime);

        //Data e hora atual a usar na mensagem
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        currentDateTime = format.format(currentLocalTime);

        //Buscar o UID do utilizador logado ("" por omissão)
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        userUid = sharedPreferences.getString("","");

        //ORDENAR LISTA DE CHAT

                //sorting array list
                Collections.sort(chatMessages);
                Collections.reverse(chatMessages);

                //assigning values to array adapter object

                chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chatMessages);


        //DECLARAR VARIAVEIS E BUSCAR ID
        chatListView = findViewById(R.id.trainchatlistView);
        emptyFeedText = findViewById(R.id.texttrainchat01);
        sendButton = findViewById(R.id.buttontrainchat01);
        sendButton.setVisibility(View.GONE);
        messageEditText = findViewById(R.id.edittrainchat01);
        messageEditText.setVisibility(View.GONE);
        emptyFeedText = findViewById(R.id.texttrainchat02);
        statusLayout = findViewById(R.id.lntrainchat02);
        statusLabelText = findViewById(R.id.texttrainchat03);
        statusText = findViewById(R.id.texttrainchat04);
        statusText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        statusText.setSelected(true);
        trainInfoText = findViewById(R.id.texttrainchat05);
        chatListView.setAdapter(chatAdapter);

        //CASO NÃO EXISTA UID GUARDADO OCULTAR A EDITTEXT E O BOTÃO
        if (userUid.equals("")){
            messageEditText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }else {
            //Contactar base dados e verificar se o USER está logado | Se estiver logado mostra o botão enviar e a caixa Editbox para inserir uma String
            userReference = FirebaseDatabase.getInstance().getReference("users").child(userUid);
            ValueEventListener userListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        sendButton.setVisibility(View.VISIBLE);
                        messageEditText.setVisibility(View.VISIBLE);
                    }else {
                        sendButton.setVisibility(View.GONE);
                        messageEditText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    //Erro
                }
            };
            userReference.addValueEventListener(userListener);
        }

        //TEXTVIEW DE CADA TRAIN DETAILS ACTIVITY DE CADA COMBOIO /
        trainInfoText.setText(trainNumber + " | " + chatDate);
        statusText.setText(trainStatus);//estado


        /*******************************
        * PINTA RELATIVO AO ESTADO DO COMBOIO A SEGUIR
        * ******************************/
        //ADTRAVESSAMENTO HORARIO OU ESPANHOL
        if (statusText.getText().toString().contains(onTimeMinWarning) || statusText.getText().toString().contains(onTimeWarning)) {
            statusLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
            statusText.setTextColor(Color.BLACK);
            statusLabelText.setTextColor(Color.BLACK);
        }

        //SUPRIMIDO
        if (statusText.getText().toString().contains(suppressedWarning)) {
            statusLayout.setBackgroundResource(R.drawable.reg_layer_style_vermelho);
            statusText.setTextColor(Color.WHITE);
            statusLabelText.setTextColor(Color.WHITE);
        }

        //ATRASADO OU POR PARTIR PINTAR A AMARELO
        if (statusText.getText().toString().contains(delayedWarning) || statusText.getText().toString().contains(delayedMinWarning)
                || statusText.getText().toString().contains(toDepartWarning)) {
            statusLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
            statusText.setTextColor(Color.BLACK);
            statusLabelText.setTextColor(Color.BLACK);
        }

        //PROGRAMADO PINTAR A CINZENTO
        if (statusText.getText().toString().contains(scheduledWarning)) {
            statusLayout.setBackgroundResource(R.drawable.reg_layer_style_cinzento);
            statusText.setTextColor(Color.BLACK);
            statusLabelText.setTextColor(Color.BLACK);
        }

        //REALIZADO OU CHEGOU
        if (statusText.getText().toString().contains("Realizado") || statusText.getText().toString().contains(arrivedWarning) ) {
            statusLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
            statusText.setTextColor(Color.WHITE);
            statusLabelText.setTextColor(Color.WHITE);
        }


        //FONTE: COMBOIO SEM PINTURA
        if (statusText.getText().toString().contains("Fonte")) {
            statusLayout.setBackgroundResource(R.drawable.reg_layer_style);
            statusText.setTextColor(Color.BLACK);
            statusLabelText.setTextColor(Color.BLACK);
        }


        //Enviar a mensagem na base de dados
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Utilizador sem nome válido não pode enviar mensagens
                if (userName.equals("N.D.") || userName.equals("") || userName.equals("null")) {
                    Toast.makeText(getApplicationContext(),userPermissionWarning,Toast.LENGTH_LONG).show();
                } else {
                    //Texto a enviar para o DataBase nome | data e hora | texto
                    if(messageEditText.getText().toString().equals("")){
                        messageEditText.setError(dataWarning);
                    }else{
                        currentDateTime = format.format(new Date());
                        String MessageChat = userName + " | " + currentDateTime + "\n\n" + messageEditText.getText().toString();
                        chatReference.push().setValue(MessageChat);
                        messageEditText.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view1 = getCurrentFocus();
                        if (view1 == null) {
                            view1 = new View(TrainChat.this);
                        }
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });//BLOCO DO BOTÃO ENVIAR

        //Familia de dados| Base e Query que iremos fazer| Passar o Valor do comboio mais a data do comboio e mostrar por lista com list view
        chatReference = FirebaseDatabase.getInstance().getReference("chats").child(chatDate).child(trainNumber);

        //Alimentar a Listview / último valor inserido
        ChildEventListener chatListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                if(snapshot.exists()) {
                    String entry = snapshot.getValue(String.class);

                    // adding element to ArrayList
                    chatMessages.add(entry);

                    // notifying the adapter
                    chatAdapter.notifyDataSetChanged();

                    emptyFeedText.setVisibility(View.GONE);

                }else {
                    emptyFeedText.setVisibility(View.VISIBLE);//Mostrar o aviso de feed vazio
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }
        };
        chatReference.addChildEventListener(chatListener);

    }//METODO ON CREATE
}//CLASS
