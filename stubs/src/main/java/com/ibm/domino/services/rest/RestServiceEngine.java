// Stand-in for com.ibm.domino.services.rest.RestServiceEngine (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.services.rest;

public interface RestServiceEngine {}
