/*
 * Stores a Serializable object in a document's MIME item and reads it back. saveState serializes
 * the object with Java serialization, Base64-encodes the bytes and writes them as text/plain
 * content into the named MIME entity. restoreState reads that entity's bytes and deserializes
 * them. Both methods turn off MIME conversion on the session before touching the entity.
 */
package net.pribeno.endeavour60.external;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;

public class MIMEBean {

	public static void saveState( final Serializable object, final Document doc, final String itemName )
			throws IOException {
		byte[] bytes;
		
		try( ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				 ObjectOutputStream objectStream = new ObjectOutputStream( byteStream ) ) {	
			objectStream.writeObject( object );
			// The bytes are taken only after the flush, so any buffered object data is already in
			// the array.
			objectStream.flush();
			bytes = byteStream.toByteArray();
		}
		
		final Session session = doc.getParentDatabase().getParent();
		session.setConvertMime( false );
		try( Stream mimeStream = session.createStream() ) {
			// An existing entity under this name is reused, so repeated saves write into one item
			// instead of creating another.
			final MIMEEntity previousState = doc.getMIMEEntity( itemName );
			final MIMEEntity entity;
			if ( previousState == null ) {
				entity = doc.createMIMEEntity( itemName );
			} else {
				entity = previousState;
			}
			
			final Base64.Encoder b64Encoder = Base64.getEncoder();
			try( ByteArrayInputStream byteIn = new ByteArrayInputStream( b64Encoder.encode( bytes ) ) ) {				
				mimeStream.setContents( byteIn );
			}
			entity.setContentFromBytes( mimeStream, "text/plain", 1727 ); 
		}
	}

	public static Serializable restoreState( final Document doc, final String itemName ) throws IOException, ClassNotFoundException {
		// The session comes from the shared utility, not from the document's database as in
		// saveState.
		final Session session = EndeavourUtil.getSession();
		session.setConvertMime( false );
		try( Stream mimeStream = session.createStream() ) {
			final MIMEEntity entity = doc.getMIMEEntity( itemName );
			// The entity's content is copied into the stream and then drained into a byte array
			// that feeds the object reader.
			entity.getContentAsBytes( mimeStream );
			try( ByteArrayOutputStream streamOut = new ByteArrayOutputStream() ) {
				mimeStream.getContents( streamOut );
				final byte[] stateBytes = streamOut.toByteArray();
				try( ByteArrayInputStream byteStream = new ByteArrayInputStream( stateBytes );
						 ObjectInputStream objectStream = new ObjectInputStream( byteStream ) ) {
					return (Serializable) objectStream.readObject();
				}
			}
		}
	}
}
