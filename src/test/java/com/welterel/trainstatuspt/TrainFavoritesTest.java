/*
 * Checks that TrainFavorites fills its fields from Paper keys numbered per slot (favoritoNN,
 * estacaoNN, umNN), writes every slot back on save, and stores the dark mode choice.
 */
package com.welterel.trainstatuspt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

public class TrainFavoritesTest extends AppTest {

    @Test
    public void showsTheSavedFavouritesAndSavesThemAll() {
        // Paper must be initialised before writing the seed values that the activity reads on
        // creation.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("favorito02", "121");
        Paper.book().write("estacao01", "Lisboa - Oriente");
        Paper.book().write("um03", "4005");
        TrainFavorites favorites = Robolectric.buildActivity(TrainFavorites.class).setup().get();
        assertEquals("121", favorites.favoriteTrainEdit2.getText().toString());
        assertEquals("Lisboa - Oriente", favorites.stationAutoComplete1.getText().toString());
        assertEquals("4005", favorites.favoriteUnitEdit3.getText().toString());
        // The station saved in slot 1 is offered as a suggestion in slot 3, at position 1 of its
        // adapter.
        assertEquals("Lisboa - Oriente", favorites.stationAutoComplete3.getAdapter().getItem(1));

        favorites.favoriteTrainEdit1.setText("523");
        favorites.stationAutoComplete3.setText("Coimbra-B");
        favorites.saveButton.performClick();
        assertEquals("523", Paper.book().read("favorito01"));
        assertEquals("121", Paper.book().read("favorito02"));
        assertEquals("Coimbra-B", Paper.book().read("estacao03"));
        assertEquals("4005", Paper.book().read("um03"));
        // A slot left empty is saved as an empty string rather than left absent.
        assertEquals("", Paper.book().read("um01"));
        assertEquals("Favoritos guardados com sucesso.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void darkModeSwitchStoresSimOrNao() {
        TrainFavorites favorites = Robolectric.buildActivity(TrainFavorites.class).setup().get();
        favorites.darkModeSwitch.setChecked(true);
        // Toggling the switch writes at once, with no save press.
        assertEquals("sim", Paper.book().read("darkmode"));
        favorites.darkModeSwitch.setChecked(false);
        assertEquals("nao", Paper.book().read("darkmode"));
    }
}
