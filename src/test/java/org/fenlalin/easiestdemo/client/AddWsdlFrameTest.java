package org.fenlalin.easiestdemo.client;

import java.io.File;

import org.junit.Ignore;
import org.junit.Test;

@Ignore
public class AddWsdlFrameTest {

    @Test
    @Ignore
    public void addNewWSDLNull() {
        // Given a new AddWsdlFrame.
        AddWsdlFrame addWsdlFrame = new AddWsdlFrame(null);
        // When we insert a null URL.
        addWsdlFrame.addNewWsdl(null);
    }

    @Test
    @Ignore
    public void addNewWSDLEmpty() {
        // Given a new AddWsdlFrame.
        AddWsdlFrame addWsdlFrame = new AddWsdlFrame(null);
        // When we insert an empty URL.
        addWsdlFrame.addNewWsdl("");
    }

    @Test
    @Ignore
    public void addNewWSDLFromFile() {
        // Given a new AddWsdlFrame.
        AddWsdlFrame addWsdlFrame = new AddWsdlFrame(null);
        // When we insert the absolute path of a local WSDL file.
        String url = new File("./src/test/resources/fireman.wsdl").getAbsolutePath();
        // The relative path resolves against the working directory, so the file is found only when
        // run from the project root.
        addWsdlFrame.addNewWsdl(url);
    }
}
