package app.arrivals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welterel.trainstatuspt.R;

import java.util.List;

public class TrainListAdapter extends ArrayAdapter<String[]> {

    public Context context;
    public List<String[]> items;

    public TrainListAdapter(Context context, int resource, List<String[]> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.comboios_list_item, parent, false);
        }
        String[] distName = items.get(position);
        //DEFINO O NÚMERO DO COMBOIO/ROTAÇÃO 
        TextView item01 = view.findViewById(R.id.textcomboioslinr);
        //DEFINO O OPERADOR
        TextView item02 = view.findViewById(R.id.textcomboioslioperador);
        //DEFINO A ESTAÇÃO DE ORIGEM
        TextView item03 = view.findViewById(R.id.textcomboiosliorigem);
        //DEFINO A ESTAÇÃO DE DESTINO
        TextView item04 = view.findViewById(R.id.textcomboioslidestino);
        //ASSIGNAÇÃO DA LISTA À VIEW item01-item04
        item01.setText(distName[0]);
        item02.setText(distName[1]);
        item03.setText(distName[2]);
        item04.setText(distName[3]);
        //ESTILO DO OPERADOR CONFORME O NOME
        if(item02.getText().toString().contains("FERTAGUS")){
	        item02.setTextColor(Color.parseColor("#002944"));
	        item02.setBackgroundResource(R.drawable.reg_layer_style_fertagus);
            //altero o tipo letra do operador para "bold" 
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD);
            item02.setText("fertagus");  
        } else if(item02.getText().toString().contains("MEDWAY")){
            item02.setTextColor(Color.parseColor("#000000"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_medway);  
            //altero o tipo letra do operador para "bold"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD);
        } else if(item02.getText().toString().contains("TAKARGO")){
        	item02.setTextColor(Color.parseColor("#ffffff"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_takargo);
            //altero o tipo letra do operador para "bold italic"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD_ITALIC);
        } else if(item02.getText().toString().contains("IP")){
        	item02.setTextColor(Color.parseColor("#ffffff"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_ip);
            //altero o tipo letra do operador para "bold"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD);
        } else if(item02.getText().toString().contains("CP")){
            item02.setTextColor(Color.parseColor("#ffffff"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_cp);
            //altero o tipo letra do operador para "bold"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD);
        } else if(item02.getText().toString().contains("CAPTRAIN")){
            item02.setTextColor(Color.parseColor("#1e2420"));
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD_ITALIC);
            item02.setBackgroundResource(R.drawable.reg_layer_style_captrain);
        } else if(item02.getText().toString().contains("RENFE")){
        	item02.setTextColor(Color.parseColor("#81005e"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_renfe);
            //altero o tipo letra do operador para "bold italic"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD_ITALIC);
        } else if(item02.getText().toString().contains("TRANSFESA")){
        	item02.setTextColor(Color.parseColor("#2b4163"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_transfesa);
            //altero o tipo letra do operador para "bold italic"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD_ITALIC);
        } else if(item02.getText().toString().contains("CONTINENTAL")){
        	item02.setTextColor(Color.parseColor("#f9e725"));
        	item02.setBackgroundResource(R.drawable.reg_layer_style_continental);
            //altero o tipo letra do operador para "bold italic"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD_ITALIC);
        //RESTANTES OPERADORES: TEXTO A PRETO SOBRE FUNDO BRANCO
        } else {
	        item02.setTextColor(Color.parseColor("#000000"));
	        item02.setBackgroundResource(R.drawable.reg_layer_style_branco);  
            //altero o tipo letra do operador para "bold"
            item02.setTypeface(item02.getTypeface(), Typeface.BOLD);
        }
        return view;
    }

}
