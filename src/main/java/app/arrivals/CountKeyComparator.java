package app.arrivals;

import java.util.Comparator;
import java.util.Map;

// Ordena por valor (Long) decrescente e, em caso de empate, por chave crescente
public final class CountKeyComparator implements Comparator {

	public static final CountKeyComparator INSTANCE = new CountKeyComparator() ;

	@Override
	public final int compare( Object o1, Object o2 ) {
		final Map.Entry entry1 = (Map.Entry) o1 ;
		final Map.Entry entry2 = (Map.Entry) o2 ;
	
		int result = ( ( Long ) entry2.getValue() ).compareTo( ( Long ) entry1.getValue() ) ;
		if ( result == 0 )
			result = ( ( String ) entry1.getKey() ).compareTo( ( String ) entry2.getKey() ) ;
		return result ;
	}

}
