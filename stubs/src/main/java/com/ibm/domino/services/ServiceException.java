// Stand-in for com.ibm.domino.services.ServiceException (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.services;

public class ServiceException extends Exception {}
