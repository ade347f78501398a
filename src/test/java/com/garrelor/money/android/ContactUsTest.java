/*
 * Checks that the contact screen lists exactly the entries of the stub server's seed file, in file
 * order. It compares each row's title and content with the file's contact_us array.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.activity.ContactUsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactUsTest extends ApiTestBase {

    @Test
    public void showsTheContactListOfTheDataFile() throws Exception {
        // The path is relative, so the test must run with the project root as its working
        // directory.
        JsonArray contacts = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("contact_us");
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contactUsLvId);

        // Rows appear only after the list request returns. Waiting on an equal child count also
        // proves nothing extra is listed.
        waitFor(() -> list.getChildCount() == contacts.size());
        for (int i = 0; i < contacts.size(); i++) {
            JsonObject contact = contacts.get(i).getAsJsonObject();
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.questionTitleTvId);
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.questionContentTvId);
            assertEquals(contact.get("title").getAsString(), title.getText().toString());
            assertEquals(contact.get("content").getAsString(), content.getText().toString());
        }
    }
}
