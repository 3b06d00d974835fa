/*
 * Shows one notification in a small window: it takes the first notification message, and when its
 * payload element has the local name OperationMetrics it copies it into a new DOM document, reads
 * it as WSDM OperationMetrics and prints the metrics into a text area. A parse or read failure
 * sets the label to "Notification not identified" and shows the exception text, while any other
 * payload leaves both the label and the text empty. The constructor fills the widgets first, then
 * centres the frame on screen, and main opens an empty frame on the event thread.
 */
package org.fenlalin.easiestdemo.client.notification;

import com.ebmwebsourcing.easiestdemo.contant.EasiestDEMOFramework;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;
import com.ebmwebsourcing.easycommons.research.util.easybox.SOAUtil;
import com.ebmwebsourcing.wsdm10.api.element.OperationMetrics;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.NotificationMessageHolderType;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FilterFrame extends JFrame {
    
    private JLabel jLabelFilter;
    private JLabel jLabelIdentification;
    private JPanel jPanelMain;
    private JScrollPane jScrollPaneText;
    private JTextArea jTextArea;
    
    public FilterFrame(WSOUIClient client, NotifyGui notifyGui) {
        
        // Must run first: every widget field is null until initComponents creates it.
        initComponents();
        
        // With a null client the panel keeps its default background; main passes null here.
        if(client != null) {
            jPanelMain.setBackground(client.getColor());
            
        }
        
        this.setTitle("Filter notification");
        
        // Any missing link in this chain, or an empty message list, skips the content and leaves
        // an empty frame.
        if((notifyGui!= null) && (notifyGui.getNotify() != null)
                && (notifyGui.getNotify().getNotificationMessage() != null)
                && (notifyGui.getNotify().getNotificationMessage().size() > 0)) {
            
            // Only the first message is shown; any further messages in the notification are
            // ignored.
            NotificationMessageHolderType nmht = (NotificationMessageHolderType)
                    notifyGui.getNotify().getNotificationMessage().get(0);
            Element elmt = (Element) nmht.getMessage().getAny();
            
            try {
                // Only the local name is compared, so an OperationMetrics element in any namespace
                // takes this path.
                if(elmt.getLocalName().equals("OperationMetrics")) {
                    
                    // The payload belongs to the notification's own document, so a deep copy is
                    // imported into a fresh document where it becomes the root element that
                    // readDocument parses.
                    Document doc = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
                    doc.appendChild(doc.importNode(elmt, true));
                                 
                    OperationMetrics op = SOAUtil.getInstance().getReader(EasiestDEMOFramework.getInstance()).get().readDocument(doc, OperationMetrics.class);

                    String msg = "";
                
                    // QName.valueOf accepts the {namespace}local form, so "{urn:a}getQuote" prints
                    // as getQuote; a name without braces is printed whole.
                    msg += "Operation name: " + QName.valueOf(op.getOperationName()).getLocalPart() + "\n";
                    msg += "Interface name: " + op.getPortType() + "\n" ;
                    msg += "Metrics: " + "\n";
                    // Each duration is turned into milliseconds against a new
                    // Calendar.getInstance(), that is, measured from the current moment.
                    msg += "\tAverage latency:               " + op.getServiceTime().getDuration().getTimeInMillis(Calendar.getInstance()) + "\n";
                    msg += "\tLast response time:            " + op.getLastResponseTime().getDuration().getTimeInMillis(Calendar.getInstance()) + "\n";
                    msg += "\tMaximum response time:         " + op.getMaxResponseTime().getDuration().getTimeInMillis(Calendar.getInstance()) + "\n";
                    // Counters and sizes are printed as raw values with no unit added.
                    msg += "\tNumber of requests:            " + op.getNumberOfRequests().getValue() + "\n";
                    msg += "\tNumber of successful requests: " + op.getNumberOfSuccessfulRequests().getValue() + "\n";
                    msg += "\tNumber of failed requests:     " + op.getNumberOfFailedRequests().getValue() + "\n";
                    msg += "\tLast request size:             " + op.getLastRequestSize().getValue() + "\n";
                    msg += "\tMaximum request size:          " + op.getMaxRequestSize().getValue() + "\n";
                    msg += "\tLast response size:            " + op.getLastResponseSize().getValue() + "\n";
                    msg += "\tMaximum response size:         " + op.getMaxResponseSize().getValue() + "\n";
                    jTextArea.setText(msg);
                    jLabelIdentification.setText("Notification identified as WSDM operation metric");
                }
                
                
            } catch (ParserConfigurationException e) {
                // Both catch blocks handle failures the same way: the label says the notification
                // was not identified and the text area shows the exception message.
                jLabelIdentification.setText("Notification not identified");
                jTextArea.setText(e.getMessage());
            }
            catch (XmlObjectReadException e) {
                jLabelIdentification.setText("Notification not identified");
                jTextArea.setText(e.getMessage());
            }
        }
        
        // Runs after initComponents has called pack(), so getWidth() and getHeight() already
        // return the real frame size used for centring.
        this.setLocation();
        
    }
    
    /**
     * A no-argument private overload; the call inside goes to Component.setLocation(int, int).
     */
    private void setLocation(){
        
        double heightScreen = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        double witdhScreen = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        // The cast binds before the division, e.g. a 1920x1080 screen and a 562x377 frame give x =
        // 960 - 281 = 679 and y = 540 - 188 = 352.
        this.setLocation(( int ) witdhScreen/2 - this.getWidth()/2, ( int ) heightScreen/2 - this.getHeight()/2);
        
        
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the widgets and their GroupLayout between the generated-code markers; the
        // constructor reads these fields only after this returns.
        jPanelMain = new JPanel();
        jLabelFilter = new JLabel();
        jLabelIdentification = new JLabel();
        jScrollPaneText = new JScrollPane();
        jTextArea = new JTextArea();

        // One frame is opened per notification viewed: closing it releases it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The identification label sits to the right of this fixed label, 18 pixels away, and
        // receives the result text.
        jLabelFilter.setText("Filter:");

        jTextArea.setColumns(20);
        jTextArea.setRows(5);
        jScrollPaneText.setViewportView(jTextArea);

        GroupLayout jPanelMainLayout = new GroupLayout(jPanelMain);
        jPanelMain.setLayout(jPanelMainLayout);
        // The 562 px gap gives the panel's base width, and the scroll pane and identification
        // label stretch with the remaining width.
        jPanelMainLayout.setHorizontalGroup(
            jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 562, Short.MAX_VALUE)
            .addGroup(jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelMainLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPaneText, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
                        .addGroup(jPanelMainLayout.createSequentialGroup()
                            .addComponent(jLabelFilter)
                            .addGap(18, 18, 18)
                            .addComponent(jLabelIdentification, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)))
                    .addContainerGap()))
        );
        // Both labels share a baseline, and the text scroll pane has a fixed height of 330 px
        // below them.
        jPanelMainLayout.setVerticalGroup(
            jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 377, Short.MAX_VALUE)
            .addGroup(jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelMainLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelFilter)
                        .addComponent(jLabelIdentification, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jScrollPaneText, GroupLayout.PREFERRED_SIZE, 330, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Flexible zero gaps on both sides keep the panel at its preferred size, centred in the
        // content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanelMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanelMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Sizes the frame to its preferred layout, which setLocation() needs for centring.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Creates and shows the frame on the event dispatch thread; null arguments yield the
        // titled window with default background and empty text.
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                new FilterFrame(null, null).setVisible(true);
            }
        });
    }
    
    
    
    
}
