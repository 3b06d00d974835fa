// Stand-in for the ESB's behaviour of a provider proxy of an outside SOAP endpoint: a node reports its name.
package com.ebmwebsourcing.easyesb.external.protocol.soap.impl.behaviour.proxy;

public class SoapProviderProxyBehaviourImpl {
}
