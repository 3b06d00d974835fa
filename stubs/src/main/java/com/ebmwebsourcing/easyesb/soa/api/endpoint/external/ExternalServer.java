// Stand-in for the ESB's outside server: what takes messages from outside the bus.
package com.ebmwebsourcing.easyesb.soa.api.endpoint.external;

public interface ExternalServer {
}
