// Stand-in for the ESB's behaviour of an endpoint that provides a BPEL process: a node reports its name.
package com.ebmwebsourcing.easyesb.component.bpel.impl;

public class BPELProviderEndpointBehaviourImpl {
}
