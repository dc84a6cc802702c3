// Stand-in for org.garvovo.nsffile.fs.NSFFileSystemProvider (HCL Domino is not rebuilt): skeleton
package org.garvovo.nsffile.fs;

public class NSFFileSystemProvider {}
