/*
 * Builds and draws a picture of the service network on a Swing panel from the Registry held by the
 * WSOUIClient: ESB nodes, the governance node, external client endpoints, provided services and
 * external provider endpoints. refresh() creates a graphic object only for each model item that
 * has none yet and lays the new ones out in columns, so dragged items keep their positions across
 * refreshes. draw() rebuilds every connection line on each paint and then paints lines before the
 * shapes, so shapes cover line ends. The mouse handlers share draggedItem and
 * internalEndpointToPrint: a press picks the item, a drag moves it and a release drops it, while
 * moves fill the properties table and the hover label, and clicks open the popup menu or a web
 * service call window.
 */
package org.fenlalin.easiestdemo.client.topology;

import com.fenlalin.easycommons.explorer.TextG;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.WSOUIClient;
import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.gui.PropertiesTableModel;
import org.fenlalin.easiestdemo.client.model.api.Registry;
import org.fenlalin.easiestdemo.client.model.api.esb.ClientEndpointProxy;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;
import org.fenlalin.easiestdemo.client.model.api.gov.ProvidedService;
import org.fenlalin.easiestdemo.client.model.api.ws.MockEndpoint;
import org.fenlalin.easiestdemo.client.model.api.ws.MockService;
import org.fenlalin.easiestdemo.client.model.impl.gov.ProvidedServiceImpl;
import org.fenlalin.easiestdemo.client.topology.menu.MenuMouseTopology;
import org.fenlalin.easiestdemo.client.topology.menu.action.CallWebServiceFrame;

/**
 * The panel that contains the topology of the SOA Network
 * It recover data from the model (esb, web service...) to draw a representation of
 * the SOA
 * The principal method is the paint() one used to draw all object of the SOA
 *
 */
public class TopologyView extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
	 * ClientEnpointProxy
	 */
	protected List<ExternalClientEndpointG> externalClientEndpoints = new ArrayList<ExternalClientEndpointG>();
	/**
	 * ProviderEndpoint
	 */
	protected List<ExternalProviderEndpointG> externalProviderEndpoints = new ArrayList<ExternalProviderEndpointG>();

	/**
	 * These three connection lists are cleared and refilled in every draw() call from the current
	 * graphics, so they carry nothing from one paint to the next.
	 */
	protected List<LineEsbToEsbG> esblines = new ArrayList<LineEsbToEsbG>();
	protected List<LineMonitoringToEsbG> monitoringlines = new ArrayList<LineMonitoringToEsbG>();
    protected List<LineEsbToGovG> govlines = new ArrayList<LineEsbToGovG>();
	//proxy client : external to clients , internal to proxy provider
	protected List<LineEsbOrGovToEndpointG> lines = new ArrayList<LineEsbOrGovToEndpointG>();
    /**
     * Holds one EsbG per registry Node; findEsbGCorrespondingToThisNode matches by object
     * identity, which keeps refresh from adding a second graphic for a node it has already placed.
     */
    protected List<EsbG> esbs = new ArrayList<EsbG>();
    /**
     * Stays null until refresh finds a governance node in the registry; every later use checks for
     * null first.
     */
    protected GovG govg = null;
    /**
     * Hover label set by formMouseMoved and drawn last in draw(), so it appears above every shape;
     * null means no label is shown.
     */
    protected TextG internalEndpointToPrint = null;
    protected WSOUIClient client = null;
    /**
     * Set only when a client is given; refresh dereferences it directly, which is why the
     * constructor calls refresh only inside the client check.
     */
    protected Registry registry = null;
    /**
     * Set by formMousePressed, moved by formMouseDragged and cleared by formMouseReleased and
     * clear(); null means no drag is in progress.
     */
    protected Object draggedItem = null;
    /**true if mouse presse is outside any object*/
    boolean pressOut = false;
    

	/**
     * The popup menu
     */
    private MenuMouseTopology mmt = null;
	/**
	 * initComponents runs first so the listeners and layout exist, and the size is set before
	 * refresh because refresh derives every position from getSize(). With a null client, as in
	 * main, no registry, popup menu or layout pass is created and the panel stays empty.
	 */
	public TopologyView(Dimension dim, WSOUIClient client) {
		initComponents();
        this.setBackground(Color.white);
        this.setSize(dim);
        this.client = client;
        if (client != null){
        	this.registry = client.getRegistry();
        	mmt = new MenuMouseTopology(this.client);
        	this.draggedItem = null;
        	refresh();
        }
	}
	public WSOUIClient getClient(){
		return this.client;
	}
	
	/**
	 * Places new items in evenly spaced columns: ESBs in the centre, client proxies in the left
	 * fifth, the governance node and its provided services at the right, providers in the right
	 * fifth. Each y cursor advances only when an item is actually added, so items that already
	 * have graphics keep the position they were given or dragged to.
	 */
	public void refresh(){
        //DRAW ESB
		int init_x;
		int init_y;
		int spacey;
		int init_client_x=0;
		int init_client_y=0;
		int spacey_client=0;
		// With width 1100 and height 600 and two nodes, the bus x is 550 - EsbG.DEFAULT_WIDTH/2,
		// spacey is 600/3 = 200, and the buses are centred at y 200 and 400 because each is
		// shifted up by half its height.
		init_x = (int) this.getSize().getWidth() / 2 - EsbG.DEFAULT_WIDTH / 2;
		// Dividing by count + 1 leaves a gap above the first and below the last item and avoids a
		// division by zero; with no nodes spacey is the full height.
		spacey = this.getSize().height / (registry.getAllNodes().size() + 1);
        /*the first ESB is placed one spacing below the top*/
        init_y = spacey;
        // The spacing counts the client proxies of all nodes, and one y cursor runs over all of
        // them, so the clients of different nodes do not overlap.
        spacey_client = this.getSize().height / (registry.getAllClientEndpointProxy().size() + 1);
        init_client_y = spacey_client;
        for (Node n : registry.getAllNodes()) {
                if (n != null) {
                        if (findEsbGCorrespondingToThisNode(n) == null) {
                            esbs.add(new EsbG(this, n, init_x, init_y-EsbG.DEFAULT_HEIGHT/2));
                            init_y += spacey;
                        }
                        /*clients are placed in a column inside the left fifth of the panel*/
                		init_client_x = this.getSize().width * 1 / 5 / 2;
                        // With width 1100 this x is 1100/5/2 = 110, the middle of the left fifth;
                        // it is recomputed for each node but does not change between nodes.
                        for (ClientEndpointProxy client : n.getClientEndpointProxies()){
                        	 // An existing graphic is found by the proxy's local name together
                        	 // with its node's QName, so proxies with the same name on different
                        	 // nodes each get their own graphic.
                        	 if (findExternalClientEndpointGCorrespondingToThisEndpoint(client) == null) {
                        		 externalClientEndpoints.add(new ExternalClientEndpointG(this, client, init_client_x, init_client_y));
                        		 init_client_y += spacey_client;
                        	 }
                        }
                }
        }
        if (registry.getGovNode()!=null){
        	// The governance graphic is built anew on each refresh, unlike the listed graphics, so
        	// it returns to the top-right corner: 10 pixels from the top and EsbG.DEFAULT_WIDTH
        	// plus 10 pixels from the right edge.
        	govg = new GovG(this, registry.getGovNode(),getSize().width-(EsbG.DEFAULT_WIDTH+10),10);
        	//Draw ProvidedService
        	init_client_x = this.getSize().width - (EsbG.DEFAULT_WIDTH+ EsbG.DEFAULT_WIDTH/2);
    		spacey_client = this.getSize().height / (registry.getGovNode().getProvidedServices().size() + 1);
            init_client_y = spacey_client;
            for (ProvidedService providedService : registry.getGovNode().getProvidedServices()){
            	 // A ProvidedService is passed where a ClientEndpointProxy is expected; for
            	 // ProvidedServiceImpl graphics the lookup compares the local name only, without
            	 // the node.
            	 if (findExternalClientEndpointGCorrespondingToThisEndpoint(providedService) == null) {
            		 externalClientEndpoints.add(new ExternalClientEndpointG(this, providedService, init_client_x, init_client_y));
            		 init_client_y += spacey_client;
            	 }
            }
        }
        //DRAW ProvideEndpoint
		init_x = this.getSize().width * 4 / 5 + this.getSize().width * 1 / 5 / 2;//providers are placed in a column inside the right fifth of the panel
		spacey = this.getSize().height / (registry.getAllWebServicesPartnerEndpoint().size() + 1);
       
        init_y = spacey;
        for (MockService service : registry.getWebServices()) {
                for (MockEndpoint endpoint : service.getEndpoints()) {
                        // The lookup compares the endpoint name with the local part of each
                        // existing provider graphic's QName, so an endpoint whose name already has
                        // a graphic is skipped and the cursor does not move.
                        if (findExternalProviderEndpointGCorrespondingToThisEndpoint(endpoint) == null) {
                                externalProviderEndpoints.add(new ExternalProviderEndpointG(this, endpoint, init_x, init_y));
                                init_y += spacey;
                        }
                }
        }
        // Only schedules a paint; the connection lines are built later in draw().
        this.repaint();
	}
	

	 /**
     * Search the External Provider Endpoint corresponding to this endpoint, if exists
     * @param endpoint
     * @return
     */
    private ExternalProviderEndpointG findExternalProviderEndpointGCorrespondingToThisEndpoint(MockEndpoint endpoint){
        ExternalProviderEndpointG res = null;
        ExternalProviderEndpointG provider;
        Iterator<ExternalProviderEndpointG> it = this.externalProviderEndpoints.iterator();
        // The loop stops at the first match, so the earliest graphic in the list wins, and null
        // comes back when the list holds none.
        while (it.hasNext() && res ==null){
        	provider = it.next();
                if (provider.getQName().getLocalPart().equals(endpoint.getName())){
                        res = provider;
                }
        }
        return res;
    }
    /**
     * Search the External Client Endpoint corresponding to this endpoint, if exists
     * @param ep
     * @return
     */
    protected ExternalClientEndpointG findExternalClientEndpointGCorrespondingToThisEndpoint(ClientEndpointProxy ep){
        ExternalClientEndpointG res = null;
        ExternalClientEndpointG client;
        Iterator<ExternalClientEndpointG> it = this.externalClientEndpoints.iterator();
        while (it.hasNext() && res ==null){
        	client = it.next();
                // Two matching rules apply: graphics of client proxies must agree on both the
                // local name and the node QName, while graphics whose model is a
                // ProvidedServiceImpl match on the local name alone.
                if (!(client.getModel() instanceof ProvidedServiceImpl)){
                        if (client.getModel().getName().getLocalPart().equals(ep.getName().getLocalPart()) && 
                                        client.getModel().getNode().getQName().equals(ep.getNode().getQName())){
                                res = client;
                        }
                }else{
                        if (client.getModel().getName().getLocalPart().equals(ep.getName().getLocalPart())){
                                res = client;
                        }
                }
                
        }
        return res;
    }    
    /**
     * Search the ESB graphic corresponding to this node, if exists
     * @param node
     * @return
     */
    private EsbG findEsbGCorrespondingToThisNode(Node node) {
            EsbG res = null;
            EsbG esb;
            Iterator<EsbG> it = this.esbs.iterator();
            while (it.hasNext() && res ==null){
            	esb = it.next();
            	// Identity comparison: only the very Node instance held by the graphic matches,
            	// not an equal copy of it.
            	if (esb.getModel() == node){
            			res = esb;
            	}
            }
            return res;
    }
    
    /**
     * Hit testing has a fixed priority, and the first match wins. Within each ESB, proxy clients
     * are checked, then proxy providers, then providers, and only then the bus itself, so
     * endpoints drawn on a bus take precedence. After the ESBs come external providers, then
     * external clients, then the provided services of the governance node, then the governance
     * node itself. Returns null when nothing is under the cursor.
     */
    public Object getObjectContainedIn(MouseEvent evt){
            Object res = null;
            //first look in the esb buses and their internal endpoints
            EsbG esb;
            Iterator<EsbG> ite = this.esbs.iterator();
            // The bus loop stops at the first ESB that holds a hit, so where buses overlap, the
            // one earlier in esbs wins.
            while (ite.hasNext() && res == null){
            	esb = ite.next();
            		/* iterate on ProxyClient */
            		InternalClientProxyEndpointG client;
            		Iterator<InternalClientProxyEndpointG> itc = esb.getProxyClients().iterator();
            		while (itc.hasNext() && res == null){
            			client = itc.next();
            			// Proxy clients are tested before anything else on the bus, so a proxy
            			// drawn over the bus outline is picked instead of the bus.
            			if (client.contains(evt.getX(),evt.getY())){
            				res=client;
            			}
            		}
            		if (res == null){
                        /*iterate on the proxy providers*/
                		InternalProviderProxyEndpointG proxyProvider;
                    	Iterator<InternalProviderProxyEndpointG> itpp = esb.getProxyProviders().iterator();
                        while (itpp.hasNext() && res ==null) {
                            	proxyProvider = itpp.next();
                                if (res == null && proxyProvider.contains(evt.getX(), evt.getY())) {
                                        res = proxyProvider;
                                }
                        }
                    }
            		if (res == null){
                            /*iterate on the providers*/
                    		InternalProviderEndpointG provider;
                        	Iterator<InternalProviderEndpointG> itp = esb.getProviders().iterator();
                            while (itp.hasNext() && res ==null) {
                            	provider = itp.next();
                                    if (res == null && provider.contains(evt.getX(), evt.getY())) {
                                            res = provider;
                                    }
                            }
                        }
            		if (res == null){
            			if (esb.contains(evt.getX(), evt.getY())){
            				res = esb;
            			}
            		}
            }
            
            if (res == null){
                       /*iterate on the providers*/
                       ExternalProviderEndpointG pEp;
                       Iterator<ExternalProviderEndpointG> itp = this.externalProviderEndpoints.iterator();
                       while (itp.hasNext() && res ==null) {
                                pEp = itp.next();
                                if (pEp.contains(evt.getX(), evt.getY())) {
                                        res = pEp;
                                }
                        }
                }
            if (res == null){
                     /*iterate on the clients*/
                     ExternalClientEndpointG cEp;
                     Iterator<ExternalClientEndpointG> itc = this.externalClientEndpoints.iterator();
                     while (itc.hasNext() && res ==null) {
                    	 cEp = itc.next();
                    	 if (cEp.contains(evt.getX(), evt.getY())) {
                    		 res = cEp;
                    	 }
                     }
             }
            // Provided services are tested before the governance node itself, so a service drawn
            // over the node is picked.
            if (res == null && this.govg != null) {
                    ProvidedServiceG providedService;
                    Iterator<ProvidedServiceG> its = govg.getProvidedServices().iterator();
                    while (its.hasNext()
                                    && res == null) {
                            providedService = its.next();
                            if (res == null && providedService.contains(evt.getX(), evt.getY())) {
                            	res = providedService;
                            }

                    }
            }
            if (res == null && this.govg != null && govg.contains(evt.getX(), evt.getY())) {
                    res = govg;
            }
            return res;
    }
    /**
     * Empties the three graphic lists so the next refresh lays every item out again from the
     * column layout. The line lists are rebuilt by draw(), and refresh replaces govg whenever the
     * registry has a governance node.
     */
    public void clear(){
    	this.esbs.clear();
    	this.externalClientEndpoints.clear();
    	this.externalProviderEndpoints.clear();
    	this.draggedItem = null;
    }
    /**
     * Matches on QName equality and returns the first ESB found, or null when no bus has that
     * name.
     */
    public EsbG findEsbG(QName name) {
        EsbG res = null;
        EsbG esb;
        Iterator<EsbG> ite = this.esbs.iterator();
        while (ite.hasNext() && res ==null) {
        	esb = ite.next();
        	if (esb.getQName().equals(name)){
        		res=esb;
        	}        	
        }

        return res;
    }
    public void paint(Graphics g) {
        // The caller owns g: this paints on a copy and disposes only that copy.
        Graphics2D g2 = (Graphics2D) g.create();
        // The white fill covers the previous frame, including a dragged item at its old position,
        // before draw() paints on the copy.
        g2.setPaint(Color.white);
        g2.drawRect(0, 0, getWidth(), getHeight());
        g2.fillRect(0, 0, getWidth(), getHeight());

        draw(g2);
        g2.dispose();
    }

    protected void draw(Graphics g) {
                    // Paint order sets which shape covers which: bus, monitoring and governance
                    // lines first, then the buses, then endpoint lines, then the governance node,
                    // clients and providers, and the hover label last.
                    esblines.clear();
                    monitoringlines.clear();
                    govlines.clear();
                    for (EsbG esb1 : esbs){
            		//DRAW LINE To Others Jbi Bus
            		for ( QName neighbourName :  esb1.getNeighbourNodeNames()){
                                // One line is added for each listed neighbour, so two buses that
                                // list each other get two lines between them.
                                EsbG esb2 = findEsbG(neighbourName);
                                esblines.add(new LineEsbToEsbG(esb1,esb2));
            		}
                    
                    // A monitoring bus is linked to its monitored buses through the external
                    // client graphic of its proxy client whose local name is
                    // "DispatcherProviderEndpoint"; without that graphic no monitoring line is
                    // added for this bus.
                    if (esb1.getModel().isMonitoringNode()){
                            //DRAW LINE To Monitored Jbi Bus
                            // first find 'DispatcherProvider' ExternalClientEndpontG
                            ExternalClientEndpointG dispatcherEp = null;
                            for (InternalClientProxyEndpointG ic : esb1.getProxyClients()){
                                if (ic.getQName().getLocalPart().equals("DispatcherProviderEndpoint")){
                                    dispatcherEp = findExternalClientEndpointGCorrespondingToThisEndpoint(ic.getModel());
                                    break;
                                }
                            }
                            
                            // if found, the line is straight otherwise, we remove incertitude DO NOT DRAW LINE
                            if (dispatcherEp!=null){
                                try {
									for (Node n : esb1.getModel().getMonitoredNodes()) {
										EsbG esb2 = findEsbG(n.getQName());
                                                                                if (esb2 != null)  {
                                                                                        // When client endpoints are shown, the line starts
                                                                                        // at the dispatcher's external client graphic;
                                                                                        // otherwise that graphic is not drawn, so the line
                                                                                        // starts at the monitoring bus itself.
                                                                                        if (client.getCustomView().showClientEndpoint()){
                                                                                                //Draw a line from DispatcherProviderEndpoint to monitoredEsb
                                                                                                monitoringlines.add(new LineMonitoringToEsbG(dispatcherEp, esb2));
                                                                                        } else {
                                                                                                //Draw a line from monitoringEsb to monitoredEsb
                                                                                                monitoringlines.add(new LineMonitoringToEsbG(esb1, esb2));
                                                                                        }
                                                                                }
									}
								} catch (WSOUIClientException e) {
									// The error is printed and painting goes on; lines added
									// before the failure stay in the list.
									e.printStackTrace();
								}
                            }
                    }
                }
                if(govg!=null){
                	//Draw line EsbG to Gov
                	try {
						// A governance line is added only for connected nodes that already have a
						// bus graphic; nodes without one are skipped.
						for (Node n : registry.getGovNode().getConnectedNodes()){
							EsbG esb = findEsbGCorrespondingToThisNode(n);
							if (esb!=null){
								govlines.add(new LineEsbToGovG(esb,govg));
							}
						}
					} catch (WSOUIClientException e) {
						e.printStackTrace();
					}
                	
                }
                /*update esblines*/
                for (LineEsbToEsbG line : esblines){
                	// update(g) paints each line onto the panel's graphics; doing so before the
                	// buses lets the bus shapes cover the line ends.
                	line.update(g);
                }    
                /*update monitoring lines*/
                for (LineMonitoringToEsbG line : monitoringlines){
                	line.update(g);
                }
                for (LineEsbToGovG line : govlines){
                	line.update(g);
                }                            
                //UPDATE THE ESB
                /*update all esb*/
                for (EsbG e : esbs){
                	e.update(g);
                }
                // Endpoint lines are rebuilt here, after the buses are painted, so they run over
                // the buses but under the endpoint shapes painted below.
                lines.clear();
                
                //first host client => provider
                if (govg!=null && client.getCustomView().showClientEndpoint()){
	                for (ProvidedServiceG icpe : govg.getProvidedServices()){
	                	for (ExternalClientEndpointG ece : this.externalClientEndpoints){
	                		if (icpe.getQName().equals(ece.getQName())){
	                			lines.add(new LineEsbOrGovToEndpointG(icpe,ece));
	                		}
	                	}
	                }                	
                }
                //Second provider -> Provider
                for (EsbG esb : this.esbs){
                	// Proxy providers are linked to external providers with an equal QName
                	// regardless of the client setting, since providers are always drawn.
                	for (InternalProviderProxyEndpointG ippe : esb.getProxyProviders()){
	                	for (ExternalProviderEndpointG epe : this.externalProviderEndpoints){
	                		if (ippe.getQName().equals(epe.getQName())){
	                			lines.add(new LineEsbOrGovToEndpointG(ippe,epe));
	                		}
	                	}
                	}
                	if (client.getCustomView().showClientEndpoint()){
		                //first host client => provider
		                for (InternalClientProxyEndpointG icpe : esb.getProxyClients()){
		                	for (ExternalClientEndpointG ece : this.externalClientEndpoints){
		                		if (icpe.getQName().equals(ece.getQName())){
		                			lines.add(new LineEsbOrGovToEndpointG(icpe,ece));
		                		}
		                	}
		                }
                	}
                }
                //update the lines
                for (LineEsbOrGovToEndpointG line : lines){
                	// Lines are painted before the governance node, clients and providers so those
                	// shapes sit over the line ends.
                	line.update(g);
                }
                
                /*update all providedServices*/
                if (govg!=null){
                	govg.update(g);
                }
                
                /*update all clients*/
                if (client != null && client.getCustomView().showClientEndpoint()) {
	                ExternalClientEndpointG ce ;
	                Iterator<ExternalClientEndpointG> clientIterator = this.externalClientEndpoints.iterator();
	                while (clientIterator.hasNext()){
	                	ce = clientIterator.next();
	                	ce.update(g);
	                }
                }
                //DRAW PROVIDERS
                ExternalProviderEndpointG pe ;
                Iterator<ExternalProviderEndpointG> providerIterator = this.externalProviderEndpoints.iterator();
                while (providerIterator.hasNext()){
                	pe = providerIterator.next();
                	pe.update(g);
                }
                // The label is drawn after everything else, at the position formMouseMoved
                // computed, so no shape hides it.
                if (internalEndpointToPrint!=null){
	                g.setColor(internalEndpointToPrint.getColor());
	                g.drawString(internalEndpointToPrint.getText(), (int) internalEndpointToPrint.getX(), (int) internalEndpointToPrint.getY());
                }
    }
    
	/**
	 * Runs the view without a client, so refresh is never called and an empty white panel is shown
	 * in an AWT frame; closing the window ends the JVM.
	 */
	public static void main(String argv[]) {
		TopologyView topology = new TopologyView(new Dimension(1100,600),null);
		
        final Frame f = new Frame("Topology View");

        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.add(topology);
        f.pack();
        f.setVisible(true);
        f.repaint();
	}
    /**
     * This method is called from within the constructor to register the mouse
     * listeners and initialize the layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
 
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                formMouseEntered(evt);
            }
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                formMouseReleased(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
            public void mouseMoved(MouseEvent evt) {
                formMouseMoved(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 887, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 557, Short.MAX_VALUE)
        );
    }

    private void formMouseClicked(java.awt.event.MouseEvent evt) {
       // The repaint comes first so the view is refreshed even when no popup menu exists.
       this.repaint();
       // Without a client (TopologyView's own main) there is no popup menu and nothing to pick.
       if (mmt == null) {
           return;
       }
       // Any popup still open from an earlier right click is hidden before the new click is
       // handled.
       mmt.setVisible(false);
       Object selectedItem = getObjectContainedIn(evt);
       if (evt.getButton() == MouseEvent.BUTTON3){
    	   //If a right click is done, construct the popUp menu
           mmt.setSelectedItem(selectedItem);
           // The popup position is the click point shifted by the client window's position plus a
           // fixed vertical offset, because the menu is placed relative to the client rather than
           // to this panel.
           mmt.setLocation(evt.getX()+this.client.getX(),evt.getY()+this.client.getY()+70);
           mmt.setVisible(true);
       }else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && selectedItem instanceof ExternalEndpointG) {
    	   //On a double left click on an external endpoint, a webservice call can be done
           CallWebServiceFrame callWebService = new CallWebServiceFrame(this.client,(ExternalEndpointG) selectedItem);
           callWebService.setVisible(true);
       } else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && selectedItem instanceof InternalClientProxyEndpointG){
                    //Same as above ... but for the proxy client
                   ExternalClientEndpointG externalEndpoint = findExternalClientEndpointGCorrespondingToThisEndpoint(((InternalClientProxyEndpointG) selectedItem).getModel());
                   CallWebServiceFrame callWebService = new CallWebServiceFrame(this.client,externalEndpoint);
                   callWebService.setVisible(true);
       } else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && selectedItem instanceof ProvidedServiceG) {
           //Same as above ... but for the provided service
          ExternalClientEndpointG externalEndpoint = findExternalClientEndpointGCorrespondingToThisEndpoint(((ProvidedServiceG)selectedItem).getModel());
          CallWebServiceFrame callWebService = new CallWebServiceFrame(this.client,externalEndpoint);
          callWebService.setVisible(true);
      }
    }

    protected void formMouseDragged(java.awt.event.MouseEvent evt) {
            // Only items picked by formMousePressed move; each is placed at the pointer position,
            // and the repaint in paint() covers its old spot.
            if (this.draggedItem != null) {
                if (this.draggedItem instanceof EsbG) {
                		((EsbG) this.draggedItem).setLocation(evt.getX(), evt.getY());
            	} else if (this.draggedItem instanceof EndpointG) {
                		((EndpointG) this.draggedItem).setLocation(evt.getX(), evt.getY());
                } else if (this.draggedItem instanceof GovG){
            		((GovG) this.draggedItem).setLocation(evt.getX(), evt.getY());
            	}
           	
            this.repaint();
        }           
    }

    protected void formMousePressed(java.awt.event.MouseEvent evt) {
    	// Pick priority here is buses, then external providers, then external clients, then the
    	// governance node; unlike getObjectContainedIn, endpoints on a bus and provided services
    	// are never picked for dragging.
    	this.draggedItem = null;
        //select object
        /*iterate on esbs*/
        EsbG esb;
        Iterator<EsbG> ite = this.esbs.iterator();
        while (ite.hasNext() && this.draggedItem==null){
        	esb = ite.next();
        	if (esb.contains(evt.getX(), evt.getY())) {
        		this.draggedItem = esb;
        		// setMove(true) marks the picked item as moving until formMouseReleased clears the
        		// flag.
        		esb.setMove(true);
        	}
        }
        /*iterate on the providers*/
        if (this.draggedItem ==null){
        	ExternalProviderEndpointG pEp;
        	Iterator<ExternalProviderEndpointG> itp = this.externalProviderEndpoints.iterator();
        	while (itp.hasNext() && this.draggedItem==null) {
        		pEp = itp.next();
                if (pEp.contains(evt.getX(), evt.getY())) {
                	this.draggedItem = pEp;
                	pEp.setMove(true);
                }
            }
        }
        /*iterate on the clients*/
        if (this.draggedItem ==null){
        	ExternalClientEndpointG cEp;
        	Iterator<ExternalClientEndpointG> itc = this.externalClientEndpoints.iterator();
        	while (itc.hasNext() && this.draggedItem==null) {
        		cEp = itc.next();
                if (cEp.contains(evt.getX(), evt.getY())) {
                	this.draggedItem = cEp;
                	cEp.setMove(true);
                }
            }
        }
        if (this.draggedItem ==null && govg!=null){
        	if (govg.contains(evt.getX(), evt.getY())) {
        		this.draggedItem = govg;
        		govg.setMove(true);
        	}
        }
        
    }

    protected void formMouseReleased(java.awt.event.MouseEvent evt) {
    	// The move flag is cleared through whichever type the item has, and the item is then
    	// dropped so later drags do nothing until the next press.
    	if (this.draggedItem instanceof EsbG){ 
    		((EsbG) this.draggedItem).setMove(false);
    	}
		if (this.draggedItem instanceof EndpointG){
			((EndpointG) this.draggedItem).setMove(false);
		}
		if (this.draggedItem instanceof GovG){
			((GovG) this.draggedItem).setMove(false);
		}
		
    	this.draggedItem= null;
    }

    protected void formMouseMoved(java.awt.event.MouseEvent evt) {  
        Object selectedItem = getObjectContainedIn(evt);
        
        // Resetting the label first makes it vanish as soon as the pointer leaves an endpoint or
        // service that shows one.
        this.internalEndpointToPrint=null;
        if (selectedItem instanceof EsbG){
            // Buses, endpoints and the governance node fill the properties table, while a provided
            // service only gets a label and leaves the table as it was.
            client.getjTableProperties().setModel(new PropertiesTableModel(((EsbG)selectedItem).getProperties()));
        } else if (selectedItem instanceof ProvidedServiceG){
        	ProvidedServiceG ipe = (ProvidedServiceG) selectedItem;
            this.internalEndpointToPrint = new TextG(ipe.getQName().getLocalPart(),Color.black,(int) ipe.getCenterX() - ipe.getSize() / 2,(int) ipe.getCenterY() + ipe.getSize());
        } else if (selectedItem instanceof EndpointG){
            client.getjTableProperties().setModel(new PropertiesTableModel(((EndpointG)selectedItem).getProperties()));
            // Only internal providers and proxy clients get a label, placed half a size left of
            // the centre and one size below it; other endpoints get none.
            if (selectedItem instanceof InternalProviderEndpointG){
                InternalProviderEndpointG ipe = (InternalProviderEndpointG) selectedItem;
                this.internalEndpointToPrint = new TextG(ipe.getQName().getLocalPart(),Color.black,(int) ipe.getCenterX() - ipe.getSize() / 2,(int) ipe.getCenterY() + ipe.getSize());
            } else if (selectedItem instanceof InternalClientProxyEndpointG){
                InternalClientProxyEndpointG ipe = (InternalClientProxyEndpointG) selectedItem;
                this.internalEndpointToPrint = new TextG(ipe.getQName().getLocalPart(),Color.black,(int) ipe.getCenterX() - ipe.getSize() / 2,(int) ipe.getCenterY() + ipe.getSize());
            }else {
            	this.internalEndpointToPrint = null; 
            }
        } else if (selectedItem instanceof GovG){
            client.getjTableProperties().setModel(new PropertiesTableModel(((GovG)selectedItem).getProperties()));
        }
    // Repaint so the new label, or its removal, shows at once.
    repaint();
    }

    /**
     * Entering the panel has no effect; the listener only forwards the event here.
     */
    protected void formMouseEntered(java.awt.event.MouseEvent evt) {}

	


}
