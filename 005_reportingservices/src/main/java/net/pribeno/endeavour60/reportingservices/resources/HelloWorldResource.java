/*
 * Serves a fixed sample payload as JSON: an amount of 45000.00, the testParam query value echoed
 * as the PO number, and three items with quantities 1, 2 and 3 and amounts 23.00, 35.00 and 64.00.
 */
package net.pribeno.endeavour60.reportingservices.resources;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.util.ArrayList;

@Path("/helloworld")
public class HelloWorldResource {
	
	@GET
	@Produces("application/json")
	public TestData hello(@QueryParam("testParam") String testParam) {
		
		TestData sampleData = new TestData();
		sampleData.setAmount(45000.00);
		sampleData.setPoNumber(testParam);
		
		// The single tempSub variable is replaced by a new object before each item, so the three
		// list entries stay separate.
		ArrayList<TestSubData> items = new ArrayList<>();
		TestSubData tempSub = new TestSubData();
		tempSub.setDescription("Item 1");
		tempSub.setQty(1);
		tempSub.setAmount(23.00);
		
		items.add(tempSub);
		
		tempSub = new TestSubData();
		tempSub.setDescription("Item 2");
		tempSub.setQty(2);
		tempSub.setAmount(35.00);
		
		items.add(tempSub);
		
		tempSub = new TestSubData();
		tempSub.setDescription("Item 3");
		tempSub.setQty(3);
		tempSub.setAmount(64.00);
		
		items.add(tempSub);
		
		sampleData.setItemList(items);
		
		return sampleData;
		
	}
	
}
