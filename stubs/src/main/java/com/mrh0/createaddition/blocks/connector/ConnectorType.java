// Stand-in for CA's ConnectorType: the two connector sizes.
package com.mrh0.createaddition.blocks.connector;

public enum ConnectorType { Small, Large }
