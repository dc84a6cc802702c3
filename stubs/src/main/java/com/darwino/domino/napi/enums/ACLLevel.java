// Stand-in for com.darwino.domino.napi.enums.ACLLevel (HCL Domino is not rebuilt): the ACL access levels, in order of their values 0 to 6.
package com.darwino.domino.napi.enums;

public enum ACLLevel { NOACCESS, DEPOSITOR, READER, AUTHOR, EDITOR, DESIGNER, MANAGER }
