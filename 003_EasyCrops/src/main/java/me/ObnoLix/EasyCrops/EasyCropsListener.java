/*
 * Lets a player with the easycrops.use permission harvest a crop block by right-clicking it, then
 * replants it in place. The handler matches the clicked block's type id and data, then reads that
 * crop's section of the plugin config. Depending on the config, it may require a hoe and wear it
 * through durability, and it may play a sound. It then drops the configured items and resets the
 * block's data so the crop grows again. Drop counts come from a fixed configured amount or, when
 * that amount is 0, from random, which rolls a small range for each crop. The plugin instance is
 * the only shared state, and it is used only for config reads.
 */
package me.ObnoLix.EasyCrops;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EasyCropsListener implements Listener {
 
    /**
     * Source of every settings.* value read by the handler; it is set once in the constructor.
     */
    EasyCropsMain plugin;
 
    public EasyCropsListener(EasyCropsMain instance) {
        plugin = instance;
    }
    
    
    // Wears the held hoe by one use and breaks it once it reaches its maximum durability
    public void durability(Player p){
    
	        // One use is added before any threshold check, so the hoe breaks on the use that
	        // brings its durability up to its type's limit. Items that are not hoes would be worn
	        // but never removed here, but callers only get here after confirming a hoe.
	        p.getItemInHand().setDurability((short) (p.getItemInHand().getDurability()+1));
	        if (p.getItemInHand().getType() == Material.WOOD_HOE){
	            if (p.getItemInHand().getDurability() >= 59){
	                // Emptying the hand removes the worn-out hoe, and updateInventory resends the
	                // inventory so the client shows the empty slot.
	                p.setItemInHand(null);
	                p.updateInventory();
	                p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1, (float) 0.7);
	            }
	        }
	        
	        else if (p.getItemInHand().getType() == Material.STONE_HOE){
	            if (p.getItemInHand().getDurability() >= 131){
	                p.setItemInHand(null);
	                p.updateInventory();
	                p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1, (float) 0.7);
	            }
	        }
	
	        else if (p.getItemInHand().getType() == Material.IRON_HOE){
	            if (p.getItemInHand().getDurability() >= 250){
	                p.setItemInHand(null);
	                p.updateInventory();
	                p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1, (float) 0.7);
	            }
	        }
	        else if (p.getItemInHand().getType() == Material.GOLD_HOE){
	            if (p.getItemInHand().getDurability() >= 32){
	                p.setItemInHand(null);
	                p.updateInventory();
	                p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1, (float) 0.7);
	            }
	        }
	        else if (p.getItemInHand().getType() == Material.DIAMOND_HOE){
	            if (p.getItemInHand().getDurability() >= 1561){
	                p.setItemInHand(null);
	                p.updateInventory();
	                p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1, (float) 0.7);
	            }
	        
    	}
    }
    
    /**
     * Returns a random drop count for a crop name by picking one character from that crop's digit
     * string and parsing it, so each digit is equally likely: wheat gives 0 to 3, potato and
     * carrot 1 to 3, netherwart 2 or 3, poison 0 to 99, and any other name 0. Names are compared
     * by reference with ==, which matches here because the handler passes the same string
     * literals.
     */
    public int random(String type){
    	if (type == "wheat"){
        int length = 1; 
        String numbers = "0123";
        String myresult = "";
        Random rand = new Random();


        // length is 1, so the loop runs exactly once; for example, nextInt(4) returning 2 picks
        // '2' and the method returns 2.
        while (myresult.length() < length) { 
        	int g = rand.nextInt(numbers.length());
        	myresult += numbers.charAt(g);
        }
        
        return Integer.parseInt(myresult);
    	}
    	
    	if (type == "poison"){
    		
    		 // Percentage roll from the first two decimals of a random number
    		 // Scaling by 100 and dropping the fraction keeps two decimals, e.g. 0.4273 becomes 42
    		 // and the roll falls in 0 to 99.
    		 return (int) (Math.random() * 100);
    		
    	}
    	
    	if (type == "potato"){
    		int length = 1; 
            // nextInt(3) gives an index from 0 to 2, and index 0 is '1', so potatoes never get a
            // count of 0.
            String numbers = "123";
            String myresult = "";
            Random rand = new Random();


            while (myresult.length() < length) { 
            	int g = rand.nextInt(numbers.length());
            	myresult += numbers.charAt(g);
            }
            return Integer.parseInt(myresult);
    	}
    	if (type == "carrot"){
    		int length = 1; 
            String numbers = "123";
            String myresult = "";
            Random rand = new Random();


            while (myresult.length() < length) { 
            	int g = rand.nextInt(numbers.length());
            	myresult += numbers.charAt(g);
            }
            return Integer.parseInt(myresult);
    	} 	
    	if (type == "netherwart"){
    		int length = 1; 
            // With two characters, 2 and 3 each come back about half the time.
            String numbers = "23";
            String myresult = "";
            Random rand = new Random();


            while (myresult.length() < length) { 
            	int g = rand.nextInt(numbers.length());
            	myresult += numbers.charAt(g);
            }
            return Integer.parseInt(myresult);
    	}
    	// Reached only for a name none of the branches above matches.
    	return 0;
    }

    
    
    /**
     * ignoreCancelled skips interactions that another listener has already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteraction(PlayerInteractEvent e) {
       Player p = e.getPlayer();

        // Only right-clicks on a block go on; air clicks and left clicks return before the
        // permission check.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }   

       if (!e.getPlayer().hasPermission("easycrops.use")) {
    	   return;
       }
    	
        	
        Block block = e.getClickedBlock();
        
       // Each crop branch tests a different type id, so at most one branch runs per click even
       // though they are separate ifs. The data test allows harvesting only at the one data value
       // named, and any other value falls through untouched.
       if (block.getTypeId() == 59 && block.getData() == 7) {
    	   if (plugin.getConfig().getBoolean("settings.wheat.enabled") == true){
        
            Location loc = e.getClickedBlock().getLocation();
            

            
	       // When tools are restricted, a click with anything but one of the five hoes returns
	       // before any sound, drop or reset. Durability is only taken in this restricted mode, so
	       // with canuseanything true the item in hand is never worn.
	       if (plugin.getConfig().getBoolean("settings.wheat.canuseanything") == false){
        	if (p.getItemInHand().getType() != Material.WOOD_HOE && p.getItemInHand().getType() != Material.STONE_HOE && p.getItemInHand().getType() != Material.IRON_HOE && p.getItemInHand().getType() != Material.GOLD_HOE && p.getItemInHand().getType() != Material.DIAMOND_HOE){
  
        			return;
        		}
        	    if (plugin.getConfig().getBoolean("settings.wheat.takedurability") == true){
        		durability(p);
        	}
        	}
        	
        	
    	   
            if (plugin.getConfig().getBoolean("settings.wheat.sound") == true){    
        	// Volume 1 and pitch 0.7 are the same as in every other harvest sound and the break
        	// sound.
        	p.playSound(p.getLocation(), Sound.STEP_GRAVEL, 1, (float) 0.7);
        }
            
            // An amount of 0 selects random counts per drop; any other value is used as the stack
            // size for every listed drop.
            if (plugin.getConfig().getInt("settings.wheat.amount") == 0){
        	       	
            
            for(String s:plugin.getConfig().getStringList("settings.wheat.drops")) { 
            	Material m;
            	m = Material.getMaterial(s);
            	// A drop entry of wheat always gives exactly one item, while every other listed
            	// material gets 0 to 3 from random.
            	if (m == Material.WHEAT){
            	loc.getWorld().dropItem(loc, new ItemStack(m, 1));	
            	}
            	else {
            		loc.getWorld().dropItem(loc, new ItemStack(m, random("wheat")));
            		}
            	}  
           
            // Setting data 0 replants the crop at its first stage instead of breaking it; this
            // runs only after all drops are spawned.
            loc.getBlock().setData((byte)(0));
            
           
        }
            
            
            
            else {
            	for(String s:plugin.getConfig().getStringList("settings.wheat.drops")) { 
        	  	Material m;
        	  	m = Material.getMaterial(s);
        	  	// For example, an amount of 2 with two drop entries spawns two stacks of 2 at the
        	  	// block.
        	  	loc.getWorld().dropItem(loc, new ItemStack(m, plugin.getConfig().getInt("settings.wheat.amount")));	
            	}
            	loc.getBlock().setData((byte)(0));
            	
        }
    
        

    
    
	}
    
	    
	   
        }
       
        
            
        
        
        
        // Follows the same steps as the wheat branch, reading settings.potato instead.
        if (block.getTypeId() == 142 && block.getData() == 7) {
     	   if (plugin.getConfig().getBoolean("settings.potato.enabled") == true){
         
             Location loc = e.getClickedBlock().getLocation();
             

             
 	       if (plugin.getConfig().getBoolean("settings.potato.canuseanything") == false){
         	if (p.getItemInHand().getType() != Material.WOOD_HOE && p.getItemInHand().getType() != Material.STONE_HOE && p.getItemInHand().getType() != Material.IRON_HOE && p.getItemInHand().getType() != Material.GOLD_HOE && p.getItemInHand().getType() != Material.DIAMOND_HOE){
   
         			return;
         		}
         	    if (plugin.getConfig().getBoolean("settings.potato.takedurability") == true){
         		durability(p);
         	}
         	}
         	
         	
     	   
             if (plugin.getConfig().getBoolean("settings.potato.sound") == true){    
         	p.playSound(p.getLocation(), Sound.STEP_GRAVEL, 1, (float) 0.7);
         }
             
             if (plugin.getConfig().getInt("settings.potato.amount") == 0){
         	       	
             
             for(String s:plugin.getConfig().getStringList("settings.potato.drops")) { 
             	Material m;
             	m = Material.getMaterial(s);
             	// The poisonous potato entry never uses random("potato"); it drops a single item
             	// only when the percentage roll below succeeds.
             	if (m == Material.POISONOUS_POTATO){
             		
             		int i = random("poison");
             		
             		// Only rolls of 1 or 2 drop the poisonous potato, so it appears on about two
             		// harvests in a hundred, e.g. 0.0213 rolls 2 and drops one.
             		if (i == 1 || i == 2){
             	loc.getWorld().dropItem(loc, new ItemStack(m, 1));
             		}
             	}
             	else {
             		// Every other potato drop entry gets 1 to 3 items.
             		loc.getWorld().dropItem(loc, new ItemStack(m, random("potato")));
             		}
             	}  
            
             loc.getBlock().setData((byte)(0));
             
            
         }
             
             
             
             else {
             	for(String s:plugin.getConfig().getStringList("settings.potato.drops")) { 
         	  	Material m;
         	  	m = Material.getMaterial(s);
         	  	loc.getWorld().dropItem(loc, new ItemStack(m, plugin.getConfig().getInt("settings.potato.amount")));	
             	}
             	loc.getBlock().setData((byte)(0));
             	
         }
     
         

     
     
 	}
     
 	    
 	   
         }

        // Unlike wheat and potato, carrots have no special-case material; every drop entry gets 1
        // to 3 items.
        if (block.getTypeId() == 141 && block.getData() == 7) {
      	   if (plugin.getConfig().getBoolean("settings.carrot.enabled") == true){
          
              Location loc = e.getClickedBlock().getLocation();
              

              
  	       if (plugin.getConfig().getBoolean("settings.carrot.canuseanything") == false){
          	if (p.getItemInHand().getType() != Material.WOOD_HOE && p.getItemInHand().getType() != Material.STONE_HOE && p.getItemInHand().getType() != Material.IRON_HOE && p.getItemInHand().getType() != Material.GOLD_HOE && p.getItemInHand().getType() != Material.DIAMOND_HOE){
    
          			return;
          		}
          	    if (plugin.getConfig().getBoolean("settings.carrot.takedurability") == true){
          		durability(p);
          	}
          	}
          	
          	
      	   
              if (plugin.getConfig().getBoolean("settings.carrot.sound") == true){    
          	p.playSound(p.getLocation(), Sound.STEP_GRAVEL, 1, (float) 0.7);
          }
              
              if (plugin.getConfig().getInt("settings.carrot.amount") == 0){
          	       	
              
              for(String s:plugin.getConfig().getStringList("settings.carrot.drops")) { 
              	Material m;
              	m = Material.getMaterial(s);
             
              	// Each entry rolls separately, so two listed materials can get different counts on
              	// the same harvest.
              	loc.getWorld().dropItem(loc, new ItemStack(m, random("carrot")));
              	}  
             
              loc.getBlock().setData((byte)(0));
              
             
          }
              
              
              
              else {
              	for(String s:plugin.getConfig().getStringList("settings.carrot.drops")) { 
          	  	Material m;
          	  	m = Material.getMaterial(s);
          	  	loc.getWorld().dropItem(loc, new ItemStack(m, plugin.getConfig().getInt("settings.carrot.amount")));	
              	}
              	loc.getBlock().setData((byte)(0));
              	
          }
      
          

      
      
  	}
      
  	    
  	   
          }
        
        
        // Nether wart is harvested at data 3 rather than 7, and its optional sound is DIG_STONE.
        if (block.getTypeId() == 115 && block.getData() == 3){
        	if (plugin.getConfig().getBoolean("settings.netherwart.enabled") == true){
               
                Location loc = e.getClickedBlock().getLocation();
                
                
     	       if (plugin.getConfig().getBoolean("settings.netherwart.canuseanything") == false){
             	if (p.getItemInHand().getType() != Material.WOOD_HOE && p.getItemInHand().getType() != Material.STONE_HOE && p.getItemInHand().getType() != Material.IRON_HOE && p.getItemInHand().getType() != Material.GOLD_HOE && p.getItemInHand().getType() != Material.DIAMOND_HOE){
       
             			return;
             		}
             	    if (plugin.getConfig().getBoolean("settings.netherwart.takedurability") == true){
             		durability(p);
             	}
             	}
             	
             	
         	   
                 if (plugin.getConfig().getBoolean("settings.netherwart.sound") == true){    
             	p.playSound(p.getLocation(), Sound.DIG_STONE, 1, (float) 0.7);
             }
                 
                 if (plugin.getConfig().getInt("settings.netherwart.amount") == 0){
             	       	
                 
                 for(String s:plugin.getConfig().getStringList("settings.netherwart.drops")) { 
                 
                 	Material m;
                 	m = Material.getMaterial(s);
                	// Each drop entry gets 2 or 3 items.
                	loc.getWorld().dropItem(loc, new ItemStack(m, random("netherwart")));
                 	}  
                
                 loc.getBlock().setData((byte)(0));
                 
                
             }
                 
                 
                 
                 else {
                 	for(String s:plugin.getConfig().getStringList("settings.netherwart.drops")) { 
             	  	Material m;
             	  	m = Material.getMaterial(s);
             	  	loc.getWorld().dropItem(loc, new ItemStack(m, plugin.getConfig().getInt("settings.netherwart.amount")));	
                 	}
                 	loc.getBlock().setData((byte)(0));
                 	
             }
         
             

        	} 
        }
        
        // Cocoa accepts data 8 through 11, the four values that the reset below maps to 0 through
        // 3.
        if (block.getTypeId() == 127){
       	 if (block.getData() >= 8 && block.getData() <= 11){
       		 
        		if (plugin.getConfig().getBoolean("settings.cocoabean.enabled") == true){
                    Location loc = e.getClickedBlock().getLocation();
                    
           	       if (plugin.getConfig().getBoolean("settings.cocoabean.canuseanything") == false){
                 	if (p.getItemInHand().getType() != Material.WOOD_HOE && p.getItemInHand().getType() != Material.STONE_HOE && p.getItemInHand().getType() != Material.IRON_HOE && p.getItemInHand().getType() != Material.GOLD_HOE && p.getItemInHand().getType() != Material.DIAMOND_HOE){
           
                 			return;
                 		}
                 	    if (plugin.getConfig().getBoolean("settings.cocoabean.takedurability") == true){
                 		durability(p);
                 	}
                 	}
                 	
                 	
             	   
                     if (plugin.getConfig().getBoolean("settings.cocoabean.sound") == true){    
                 	// Cocoa uses DIG_WOOD where the soil crops use gravel or stone sounds.
                 	p.playSound(p.getLocation(), Sound.DIG_WOOD, 1, (float) 0.7);
                 }
                     
                     // For cocoa, an amount of 0 does not roll random; every entry drops a fixed
                     // 3.
                     if (plugin.getConfig().getInt("settings.cocoabean.amount") == 0){
                 	       	
                     
                     for(String s:plugin.getConfig().getStringList("settings.cocoabean.drops")) { 
                     
                     	Material m;
                     	
                     	// The name "cocoa" is matched without regard to case and is handled before
                     	// any Material name lookup.
                     	if (s.equalsIgnoreCase("cocoa")){
                     		
                     	    // Cocoa beans are ink sacks with data value 3
                     	    ItemStack item = new ItemStack(Material.INK_SACK, 3);
                     	    // Setting durability after the stack is built is how the item gets
                     	    // data value 3.
                     	    item.setDurability((short) 3);
                           	loc.getWorld().dropItem(loc, item);
                     	}
                     	
                     	else{
                     	
                     	m = Material.getMaterial(s);
                    	// Any other listed material drops a stack of 3.
                    	loc.getWorld().dropItem(loc, new ItemStack(m, 3));
                     	}
                     }  
                    
                     // Reset the pod to its first growth stage, keeping its facing
                     if (block.getData() == 8){
                    	 // Each case subtracts 8; for example, data 10 becomes 2.
                    	 block.setData((byte)(0));
                     }
                     else if (block.getData() == 9){
                    	 block.setData((byte)(1));
                     }
                     else if (block.getData() == 10){
                    	 block.setData((byte)(2));
                     }
                     else if (block.getData() == 11){
                    	 block.setData((byte)(3));
                     }
                     

                    
                 }
                     
                     
                     
                     else {
                     	for(String s:plugin.getConfig().getStringList("settings.cocoabean.drops")) { 
                 	  	if (s.equalsIgnoreCase("cocoa")){
                 	  	    // The fixed amount also applies to the cocoa entry, which keeps data
                 	  	    // value 3.
                 	  	    ItemStack item = new ItemStack(Material.INK_SACK, plugin.getConfig().getInt("settings.cocoabean.amount"));
                 	  	    item.setDurability((short) 3);
                 	  	    loc.getWorld().dropItem(loc, item);
                 	  	    // continue skips the Material name lookup below, which handles every
                 	  	    // entry other than "cocoa".
                 	  	    continue;
                 	  	}
                 	  	Material m;
                 	  	m = Material.getMaterial(s);
                 	  	loc.getWorld().dropItem(loc, new ItemStack(m, plugin.getConfig().getInt("settings.cocoabean.amount")));	
                     	}
                     	
                          // Same mapping as the random-amount path: data 8 to 11 becomes 0 to 3.
                          if (block.getData() == 8){
                         	 block.setData((byte)(0));
                          }
                          else if (block.getData() == 9){
                         	 block.setData((byte)(1));
                          }
                          else if (block.getData() == 10){
                         	 block.setData((byte)(2));
                          }
                          else if (block.getData() == 11){
                         	 block.setData((byte)(3));
                          }
                         
                 	
                 }
             
                 
	
       		 
       	  }

        	}
       }
       
       
      
    
	}
    
   

 
        
    
}
