// Stand-in for the ESB's behaviour of a client proxy, the outside address of a provider endpoint: a node reports its name.
package com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific;

public class ClientProxyBehaviourImpl {
}
