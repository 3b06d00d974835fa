/*
 * Built around one outside endpoint. Its operations fill a combo box, and choosing one puts that
 * operation's pretty-printed sample request in the left text area. Send parses the edited text,
 * posts it and shows the reply on the right. perform never calls done, so the frame stays open and
 * the request can be sent again.
 */
package org.fenlalin.easiestdemo.client.topology.menu.action;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easycommons.xml.XMLPrettyPrinter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.StringReader;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockOperation;
import org.fenlalin.easiestdemo.client.topology.ExternalEndpointG;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Calls an operation of an endpoint: its sample SOAP request is shown to be edited, then sent, and
 * the answer or the fault is shown beside it.
 */
public class CallWebServiceFrame extends ActionFrame {

	private static final long serialVersionUID = 1L;

	private MockEndpoint endpoint;

	/**
	 * Field initializers run after the ActionFrame constructor, so these two rows take the field
	 * grid in this order: operation, then answer. The two text areas go in the centre panel
	 * instead.
	 */
	private JComboBox<MockOperation> jComboBoxOperation = addField("Operation", new JComboBox<MockOperation>());

	private JLabel jLabelAnswer = addField("Answer", new JLabel());

	private JTextArea jTextAreaRequest = new JTextArea(25, 50);

	private JTextArea jTextAreaAnswer = new JTextArea(25, 50);

	public CallWebServiceFrame(WSOUIClient client, ExternalEndpointG endpoint) {
		super(client, "Call " + endpoint.getQName().getLocalPart(), "Send");
		this.endpoint = endpoint.getMockEndpoint();
		jTextAreaAnswer.setEditable(false);
		JPanel jPanelMessages = new JPanel(new GridLayout(1, 2, 5, 5));
		jPanelMessages.add(new JScrollPane(jTextAreaRequest));
		jPanelMessages.add(new JScrollPane(jTextAreaAnswer));
		getContentPane().add(jPanelMessages, BorderLayout.CENTER);
		// The listener is registered before the loop below. Adding the first item to an empty
		// JComboBox selects it and fires an action event, so the request area is filled for the
		// first operation without a click.
		jComboBoxOperation.addActionListener(evt -> jTextAreaRequest.setText(
				XMLPrettyPrinter.prettyPrint(((MockOperation) jComboBoxOperation.getSelectedItem()).getRequest())));
		for (MockOperation operation : this.endpoint.getBinding().getOperations()) {
			jComboBoxOperation.addItem(operation);
		}
	}

	/**
	 * Sends the request as written to the endpoint's address, with the operation's SOAP action.
	 */
	@Override
	protected void perform() throws Exception {
		// Text that is not well-formed XML throws here. run() then shows the message in a dialog
		// and leaves the frame open for editing.
		Document request = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder()
				.parse(new InputSource(new StringReader(jTextAreaRequest.getText())));
		// The operation is read again at send time, so the SOAP action follows the current choice
		// even if the request text came from another operation.
		Document answer = new SOAPSender().sendSoapRequest(request, endpoint.getAddress(),
				((MockOperation) jComboBoxOperation.getSelectedItem()).getSoapAction());
		// A null answer is taken as a one-way operation, and the previous answer is cleared.
		if (answer == null) {
			jLabelAnswer.setText("none (one-way operation)");
			jTextAreaAnswer.setText("");
		} else {
			jLabelAnswer.setText(SOAPHandler.isSoapFault(answer) ? "SOAP fault" : "response");
			jTextAreaAnswer.setText(XMLPrettyPrinter.prettyPrint(answer));
		}
	}
}
