/*
 * Picks two kicker cards for a poker-style hand that may hold jokers. findByHandType maps an
 * integer hand code to one of the public finders, and most of them return a two-element array or
 * null. The group finders count ranks through HandAnalyzer and choose the rank that forms the
 * group, preferring rank 1 when it qualifies and otherwise taking the highest. They then drop
 * every card of that rank and take the two lowest remaining cards by Card ordering, passing over a
 * lowest card of rank 1. The straight finders first locate a run with the private search methods,
 * which let jokers stand in for missing ranks and return only the natural cards of the run, and
 * then take the two lowest cards outside it. The HandAnalyzer field is the only shared state, and
 * findFullHouseKickers sorts the caller's array in place.
 */
package app.crypt;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HandSelector
	{
		/**
		 * The only field; every rank count, joker count, containment test and validity check below
		 * goes through this one instance.
		 */
		private HandAnalyzer analyzer = new HandAnalyzer();
		
		// FIVE CARD STRAIGHT
		
		private Card[] findRoyalFlush(Card[] cards)
			{	
				// Looks for rank 1 with 13, 12, 11 and 10, letting jokers replace missing members,
				// and returns only the natural cards it used (five, four or three of them), or
				// null. The cards pass through CardSet.distinct and then uniqueByRank, and the
				// searches read the result as ascending by rank, with rank 1 at index 0 when
				// present.
				Card[] stripped = new CardSet(cards).distinct();
				Card[] sorted = analyzer.uniqueByRank(stripped);
							
				int joker = analyzer.countJokers(cards);				
				// Natural cards needed for a five-card run: one joker leaves 4 and two leave 3.
				// With fewer distinct ranks than that, no run can form.
				int cardCount = 5 - joker;
				
				if (sorted.length < cardCount) { return null; }
				
				// WORKING ON FIVE CARD STRAIGHT
				
				Card[] candidate = null;
								
				// This check comes before the joker cases, so rank 1 plus a full 13 to 10 top
				// returns all five natural cards whatever the joker count. Example: ranks 1, 4,
				// 10, 11, 12, 13 give rank 1 followed by 13, 12, 11, 10.
				if (sorted[0].rank() == 1)
					{
						if (hasRoyalRun(sorted))
							{
								candidate = new Card[5];
						
								candidate[0] = sorted[0];
					
								// outer walks down from the highest rank while inner fills slots 1
								// to 4, and the break at inner 4 stops after four copies, which
								// hasRoyalRun has already matched to 13 to 10.
								int outer = sorted.length - 1;
								int inner = 1;
						
								while (outer >= 0)
									{
										candidate[inner] = sorted[outer];
																				
										if (inner >= 4) { break; }
										outer--;	// DECREMENT
										inner++;	// INCREMENT
									}
								
								return candidate;								
							}
					}
				
				if (joker == 1)
					{
						// ONE JOKER
						
						if (hasRoyalRun(sorted))
							{
								// ONLY NEED TOP FOUR CARDS							
								candidate = new Card[cardCount];								
								// Rank 1 is absent or was not matched above, so the joker stands
								// in for rank 1 and the four highest cards are returned in
								// descending order.
								int outer = sorted.length - 1;
								int inner = 0;								
								while (outer >= 0)
									{
										candidate[inner] = sorted[outer];
										if (inner >= cardCount - 1) { break; }
										outer--;			// DECREMENT
										inner++;			// INCREMENT
									}
								return candidate;
							}		
						
						if (sorted[0].rank() == 1)
							{
								// tail indexes the highest rank. At least four distinct ranks are
								// present here, so tail - 2 is never below 1 and never reads the
								// rank 1 card at index 0.
								int tail = sorted.length - 1;
								int[] expected = { 13, 12, 11, 10 };
								// The three loops pick three indexes of expected in increasing
								// order, so the top three ranks must be three of 13, 12, 11, 10 in
								// order with one left out, and the joker fills it. Example: ranks
								// 1, 3, 10, 11, 13 match first 0, second 2, third 3 and return
								// rank 1, 10, 11, 13, with the joker as 12.
								for (int first = 0; first <= 1; first++)
									{
										for (int second = first + 1; second <= 2; second++)
											{
												for (int third = second + 1; third <= 3; third++)
													{
														if (sorted[tail - 2].rank() == expected[third])
															{
																if (sorted[tail - 1].rank() == expected[second])
																	{
																		if (sorted[tail].rank() == expected[first])
																			{
																				candidate = new Card[4];
																				candidate[0] = sorted[0];
																				candidate[1] = sorted[tail - 2];
																				candidate[2] = sorted[tail - 1];
																				candidate[3] = sorted[tail];										
																				return candidate;
																			}
																	}
															}													
													}
											}
									}							
							}			
					}
				else if (joker == 2)
					{
						// TWO JOKER
						
						int tail = sorted.length - 1;
						int[] expected = { 13, 12, 11, 10 };
						
						// With rank 1 present, the two highest ranks must be any two of 13 to 10
						// in descending order, and the two jokers cover the other two. Example:
						// ranks 1, 5, 11, 13 match first 0, second 2 and return rank 1, 11, 13.
						if (sorted[0].rank() == 1)
							{
								for (int first = 0; first <= 2; first++)
									{
										for (int second = first + 1; second <= 3; second++)
											{
												if (sorted[tail - 1].rank() == expected[second])
													{
														if (sorted[tail].rank() == expected[first])
															{
																candidate = new Card[3];
																candidate[0] = sorted[0];
																candidate[1] = sorted[tail - 1];
																candidate[2] = sorted[tail];																		
																return candidate;
															}
													
													}
											}				
									}				
							}
						else
							{
								// Reached only when index 0 is not rank 1. The top three ranks
								// must be three of 13 to 10, and the two jokers stand for rank 1
								// and the missing member.
								for (int first = 0; first <= 1; first++)
									{
										for (int second = first + 1; second <= 2; second++)
											{
												for (int third = second + 1; third <= 3; third++)
													{
														if (sorted[tail - 2].rank() == expected[third])
															{
																if (sorted[tail - 1].rank() == expected[second])
																	{
																		if (sorted[tail].rank() == expected[first])
																			{
																				candidate = new Card[3];
																				candidate[0] = sorted[tail - 2];
																				candidate[1] = sorted[tail - 1];
																				candidate[2] = sorted[tail];
																				return candidate;
																			}
																	}
															}													
													}
											}
									}				
							}
					}
				
				// A joker count above 2 matches neither branch, so null unless the rank 1 check at
				// the top already returned.
				return null;
			}
		
		private Card[] findStraight(Card[] cards)
			{				
				// Finds the highest run of consecutive ranks among the distinct ranks, with jokers
				// filling gaps or extending it. It returns the natural cards in ascending order:
				// five with no joker, four with one and three with two. Ranks are compared as
				// plain numbers, so rank 1 can only sit below 2 here.
				Card[] sorted = analyzer.uniqueByRank(cards);				
				int jokerCount = analyzer.countJokers(cards);				
				int normalCount = 5 - jokerCount;
				
				if(sorted.length < normalCount) { return null; }
				
				// WORKING ON FIVE CARD STRAIGHT
								
				Card[] candidate = null;				

				// ******************************************************************
				// NO JOKER
				// ******************************************************************
								
				if(jokerCount == 0)
					{
						// Windows of normalCount cards slide from the top of the array downward,
						// so the first accepted window is the highest. Example: ranks 2 to 7 try 3
						// to 7 first and return it.
						for(int seq = sorted.length - normalCount; seq >= 0; seq--)
							{	
								int limit = seq + normalCount;	
								boolean success = true;
								
								// Each neighbouring pair must differ by exactly 1, and one miss
								// rejects the window.
								for (int mark = seq; mark < limit - 1; mark++)
									{
										if ((sorted[mark].rank() + 1) != sorted[mark + 1].rank())
											{
												success = false;
												break;
											}
									} // END OF MARK INCREMENTS
						
								if (success)
									{
										candidate = new Card[5];
										int counter = 0;									
										for (int index = seq; index < limit; index++)
											{
												candidate[counter] = sorted[index];
												counter++;
											}
										return candidate;
									}
							} // END OF SEQUENCE DECREMENTS
					} // END OF NO JOKER CHECK
				
				// ******************************************************************
				// ONE JOKER
				// ******************************************************************
				else if(jokerCount == 1)
					{								
						for (int seq = sorted.length - normalCount; seq >= 0; seq--)
							{
								int limit = seq + normalCount;
								// Four natural cards leave three gaps. Three gaps of 1 mean a
								// four-card run that the joker extends, and two of 1 plus one of 2
								// mean the joker fills the hole. Example: ranks 4, 5, 7, 8 give
								// gaps 1, 2, 1 and are accepted with the joker as 6.
								int difOne = 0;
								int difTwo = 0;

								for (int mark = seq; mark < limit - 1; mark++)
									{
										int difference = sorted[mark + 1].rank() - sorted[mark].rank();										
										
										if (difference == 1) { difOne++; }										
										else if (difference == 2) { difTwo++; }			
									}
								
								// CONDITION
								
								if ((difOne == 3) || (difOne == 2 && difTwo == 1))
									{
										candidate = new Card[normalCount];
										int counter = 0;
									
										for (int index = seq; index < limit; index++)
											{
												candidate[counter] = sorted[index];
												counter++;
											}
										return candidate;
									} // END OF CONDITION CHECK	
							}	// END OF SEQ DECREMENTS
					} // END OF IF FOR 1 JOKER						

				// ******************************************************************
				// TWO JOKER
				// ******************************************************************					
				else if (jokerCount == 2)
					{											
						for (int seq = sorted.length - normalCount; seq >= 0; seq--)
							{													
								int limit = seq + normalCount;
								// Three natural cards leave two gaps, and two jokers cover up to
								// two missing ranks: gaps 1 and 1, 1 and 2, 1 and 3, or 2 and 2,
								// in either order. Example: ranks 5, 8, 9 give gaps 3 and 1 with
								// jokers as 6 and 7, and ranks 5, 7, 9 give 2 and 2 with jokers as
								// 6 and 8.
								int difOne = 0;
								int difTwo = 0;
								int difThree = 0;

								for (int mark = seq; mark < limit - 1; mark++)
									{
										int difference = sorted[mark + 1].rank() - sorted[mark].rank();
										
										if (difference == 1) { difOne++; }	
										else if (difference == 2) { difTwo++; }
										else if (difference == 3) { difThree++; }
									}
																		
								// CONDITION
								
								if((difOne == 2) || (difOne == 1 && difTwo == 1) || (difOne == 1 && difThree == 1) || (difTwo == 2))
									{											
										candidate = new Card [3];									
										int counter = 0;
										for (int index = seq; index < limit; index++)
											{
												candidate[counter] = sorted[index];
												counter++;
											}
										return candidate;	
									}	// END OF CONDITION CHECK
							}	// END OF SEQ DECREMENTS
					} // END OF IF FOR 2 JOKER				
				
				// A joker count above 2 matches no branch and gives null.
				return null;
			}
		
		private Card[] findStraightFlush(Card[] cards)
			{				
				// Runs the same window search as findStraight, but on the cards left after
				// CardSet.distinct.
				Card[] stripped = new CardSet(cards).distinct();
				Card[] sorted = analyzer.uniqueByRank(stripped);
				int jokerCount = analyzer.countJokers(cards);
				int normalCount = 5 - jokerCount;
				
				if(sorted.length < normalCount) { return null; }
				
				// WORKING ON FIVE CARD STRAIGHT
								
				Card[] candidate = null;				

				// ******************************************************************
				// FIVE CARDS WITHOUT JOKERS
				// ******************************************************************
								
				
				for(int seq = sorted.length - 5; seq >= 0; seq--)
					{	
						// The width is fixed at 5 rather than normalCount, so a natural run is
						// tested at every joker count. With fewer than five distinct ranks, seq
						// starts below 0 and the loop is skipped.
						int limit = seq + 5;	
						boolean success = true;
						
						for (int mark = seq; mark < limit - 1; mark++)
							{
								if ((sorted[mark].rank() + 1) != sorted[mark + 1].rank())
									{
										success = false;
										break;
									}
							} // END OF MARK INCREMENTS
				
						if (success)
							{
								candidate = new Card[5];
								int counter = 0;									
								for (int index = seq; index < limit; index++)
									{
										candidate[counter] = sorted[index];
										counter++;
									}
								return candidate;
							}
					} // END OF SEQUENCE DECREMENTS
					
				
				// ******************************************************************
				// ONE JOKER
				// ******************************************************************
				if(jokerCount == 1)
					{								
						// The window width drops to four, and the gap test is the same as
						// findStraight's one-joker case.
						for (int seq = sorted.length - normalCount; seq >= 0; seq--)
							{
								int limit = seq + normalCount;
								int difOne = 0;
								int difTwo = 0;

								for (int mark = seq; mark < limit - 1; mark++)
									{
										int difference = sorted[mark + 1].rank() - sorted[mark].rank();										
										
										if (difference == 1) { difOne++; }										
										else if (difference == 2) { difTwo++; }			
									}
								
								// CONDITION
								
								if ((difOne == 3) || (difOne == 2 && difTwo == 1))
									{
										candidate = new Card[normalCount];
										int counter = 0;
									
										for (int index = seq; index < limit; index++)
											{
												candidate[counter] = sorted[index];
												counter++;
											}
										return candidate;
									} // END OF CONDITION CHECK	
							}	// END OF SEQ DECREMENTS
					} // END OF IF FOR 1 JOKER						

				// ******************************************************************
				// TWO JOKER
				// ******************************************************************					
				else if (jokerCount == 2)
					{											
						for (int seq = sorted.length - normalCount; seq >= 0; seq--)
							{													
								// Three-card windows with the same gap rules as findStraight's
								// two-joker case.
								int limit = seq + normalCount;
								int difOne = 0;
								int difTwo = 0;
								int difThree = 0;

								for (int mark = seq; mark < limit - 1; mark++)
									{
										int difference = sorted[mark + 1].rank() - sorted[mark].rank();
										
										if (difference == 1) { difOne++; }	
										else if (difference == 2) { difTwo++; }
										else if (difference == 3) { difThree++; }
									}
																		
								// CONDITION
								
								if((difOne == 2) || (difOne == 1 && difTwo == 1) || (difOne == 1 && difThree == 1) || (difTwo == 2))
									{											
										candidate = new Card [3];									
										int counter = 0;
										for (int index = seq; index < limit; index++)
											{
												candidate[counter] = sorted[index];
												counter++;
											}
										return candidate;	
									}	// END OF CONDITION CHECK
							}	// END OF SEQ DECREMENTS
					} // END OF IF FOR 2 JOKER				
				
				// With more than two jokers, only the natural five-card loop above can return a
				// run.
				return null;
			}
		
		private Card[] findRoyalStraight(Card[] cards)
			{						
				// Same targets as findRoyalFlush, but without the CardSet pass, and the rank 1
				// plus 13-10 case is tried only with no jokers. With one joker and a full 13-10
				// run, the four run cards are returned and rank 1 is left out.
				Card[] sorted = analyzer.uniqueByRank(cards);
				int jokerCount = analyzer.countJokers(cards);				
				int normalCount = 5 - jokerCount;
				
				if(sorted.length < normalCount) { return null; }
								
				// WORKING ON FIVE CARD STRAIGHT										
				Card[] candidate = null;				

				// ******************************************************************
				// NO JOKER
				// ******************************************************************
								
				if(jokerCount == 0)
					{
						// With no joker, only rank 1 plus a 13 to 10 top is found here. A lower
						// natural run is left to findStraight, which findStraightOrRoyalKickers
						// calls next.
						if (sorted[0].rank() == 1)
							{
								if (hasRoyalRun(sorted))
									{
										candidate = new Card[normalCount];
						
										candidate[0] = sorted[0];
					
										int outer = sorted.length - 1;
										int inner = 1;
						
										while (outer >= 0)
											{
												candidate[inner] = sorted[outer];
																						
												if (inner >= normalCount - 1) { break; }
												outer--;	// DECREMENT
												inner++;	// INCREMENT
											}
										
										return candidate;								
									}								
							}						
					} // END OF NO JOKER CHECK
				
				// ******************************************************************
				// ONE JOKER
				// ******************************************************************
				else if(jokerCount == 1)
					{													
						// ONE JOKER
						if (hasRoyalRun(sorted))
							{
								// ONLY NEED TOP FOUR CARDS							
								candidate = new Card[normalCount];								
								int outer = sorted.length - 1;
								int inner = 0;								
								while (outer >= 0)
									{
										candidate[inner] = sorted[outer];
										if (inner >= normalCount - 1) { break; }
										outer--;			// DECREMENT
										inner++;			// INCREMENT
									}
								return candidate;
								}
					
						else if (sorted[0].rank() == 1)
							{
								// Rank 1 plus three of 13 to 10 in order, with the joker filling
								// the missing member, as in findRoyalFlush.
								int tail = sorted.length - 1;
								int[] expected = { 13, 12, 11, 10 };
								for (int first = 0; first <= 1; first++)
									{
										for (int second = first + 1; second <= 2; second++)
											{
												for (int third = second + 1; third <= 3; third++)
													{
														if (sorted[tail - 2].rank() == expected[third])
															{
																if (sorted[tail - 1].rank() == expected[second])
																	{
																		if (sorted[tail].rank() == expected[first])
																			{
																				candidate = new Card[4];
																				candidate[0] = sorted[0];
																				candidate[1] = sorted[tail - 2];
																				candidate[2] = sorted[tail - 1];
																				candidate[3] = sorted[tail];										
																				return candidate;
																			}
																	}
															}													
													}
											}
									}							
							}			
					} // END OF 1 JOKER CHECK
				
				// ******************************************************************
				// TWO JOKER
				// ******************************************************************
				else if (jokerCount == 2)
					{
						
						// These are the same two-joker rules as findRoyalFlush. With rank 1 the
						// top two ranks must be any two of 13 to 10, and otherwise the top three
						// must be three of them.
						int tail = sorted.length - 1;
						int[] expected = { 13, 12, 11, 10 };
						
						if (sorted[0].rank() == 1)
							{
								for (int first = 0; first <= 2; first++)
									{
										for (int second = first + 1; second <= 3; second++)
											{
												if (sorted[tail - 1].rank() == expected[second])
													{
														if (sorted[tail].rank() == expected[first])
															{
																candidate = new Card[3];
																candidate[0] = sorted[0];
																candidate[1] = sorted[tail - 1];
																candidate[2] = sorted[tail];																		
																return candidate;
															}
													
													}
											}				
									}				
							}
						else
							{
								for (int first = 0; first <= 1; first++)
									{
										for (int second = first + 1; second <= 2; second++)
											{
												for (int third = second + 1; third <= 3; third++)
													{
														if (sorted[tail - 2].rank() == expected[third])
															{
																if (sorted[tail - 1].rank() == expected[second])
																	{
																		if (sorted[tail].rank() == expected[first])
																			{
																				candidate = new Card[3];
																				candidate[0] = sorted[tail - 2];
																				candidate[1] = sorted[tail - 1];
																				candidate[2] = sorted[tail];
																				return candidate;
																			}
																	}
															}													
													}
											}
									}				
							}
					} // END OF 2 JOKER CHECK
							
				
				return null;
			}
		
		// TEST MODULES
		
		// TOP FOUR CARDS MUST RUN KING, QUEEN, JACK, TEN
		private boolean hasRoyalRun(Card[] cards)
			{
				// Compares ranks from the last element downward against 13, 12, 11, 10 and stops
				// after the fourth match or the first mismatch. An array shorter than four passes
				// when every element matches from the top, so ranks 12, 13 return true and an
				// empty array returns true.
				int[] expected = { 13, 12, 11, 10 };
				boolean success = true;
				int counter = 0;
				
				for(int outer = cards.length - 1; outer >= 0; outer--)
					{
						if(cards[outer].rank() != expected[counter])
							{
								success = false;
								break;							
							}
						
						// counter is 3 on the fourth comparison, and breaking here keeps
						// expected[counter] in range.
						if(counter >= 3) { break; }
						counter++;	// INCREMENT
					}
			
				return success;
			}	// END OF TEST MODULE
		
		// LOWEST TWO NON-ACE CARDS
		
		public Card[] lowestTwoCards(Card[] cards)
			{
				// Returns the two lowest cards by Card ordering among the non-null cards whose
				// rank is not 1. Null when analyzer.countCards reports fewer than two. Beyond
				// that, get(1) throws IndexOutOfBoundsException unless at least two cards of
				// another rank remain.
				if (analyzer.countCards(cards) < 2) { return null; }
				
				List<Card> list = new LinkedList<Card>();
				
				for(Card test : cards) 
					{ 
						if(test != null)
							{
								if(test.rank() != 1) { list.add(test); }								
							}	
					}
				
				Collections.sort(list);
				Card[] lowest = new Card[2];
				lowest[0] = list.get(0);
				lowest[1] = list.get(1);
								
				return lowest;			
			}
		
		// FIND A FIVE OF A KIND GROUP (JOKERS FILL IN)
		
		public Card[] findFiveOfAKindKickers(Card[] cards)
			{
				Map<Integer, Integer> map = analyzer.countByRank(cards);
				LinkedList<Integer> list = new LinkedList<Integer>();
				int jokerCount = analyzer.countJokers(cards);
				// A rank qualifies when its count plus the jokers reaches five, so with two jokers
				// any rank held three times qualifies.
				int cardCount = 5 - jokerCount;
		
				for (Map.Entry<Integer, Integer> entry : map.entrySet())
					{
						// INITIALIZE 
						int rank = entry.getKey();
						int count = entry.getValue();
						
						if(count >= cardCount) 
							{
								// ADD TO LIST
								list.add(rank); 
							}
					}
				
				if(list.size() <= 0) { return null; }
				
				int primaryRank;
				
				// With several qualifying ranks, rank 1 wins if present and otherwise the highest
				// does. Example: qualifying ranks 4 and 9 give 9, and 1 and 9 give 1.
				if(list.size() == 1) 
					{ 
						primaryRank = list.getFirst(); 
					}
				else 
					{
						// SORT THE LIST
						Collections.sort(list);
						primaryRank = list.getFirst();
						// IF THE FIRST IS NOT AN ACE, SWITCH TO LAST
						if(primaryRank != 1) { primaryRank = list.getLast(); }
					}
				
				List<Card> pruneList = new LinkedList<Card>();
				
				// Every non-null card of another rank is kept, so at least three must remain for
				// get(2) below. Fewer throw IndexOutOfBoundsException, which is not caught here.
				for(Card test : cards)
					{
						if(test != null)
							{
								int rank = test.rank();
								
								if(rank != primaryRank)
									{
										pruneList.add(test);
									}							
							}
					}
				
				Collections.sort(pruneList);
				Card lowOne = pruneList.get(0);
				Card lowTwo = pruneList.get(1);
				Card lowThree = pruneList.get(2);
				
				// The third card is read only for this case. If the lowest by Card ordering has
				// rank 1, it is passed over, so others of ranks 1, 3, 8 give 3 and 8.
				if(lowOne.rank() == 1)
					{ return new Card[] { lowTwo, lowThree }; }
				else
					{ return new Card[] { lowOne, lowTwo }; }		
			}
		
		public Card[] findLeftoverCards(Card[] cards)
			{
				// NOTE - THIS FUNCTION DOES NOT SEARCH FOR STRAIGHTS
				
				Card[] sorted = new CardSet(cards).distinct();				
				// Keeps a set of top distinct cards, five less the joker count, and returns the
				// two lowest input cards left outside it, or null.
				int jokerCount = analyzer.countJokers(cards);				
				int normalCount = 5 - jokerCount;
				// sortedSize is taken before pruning, so with exactly normalCount distinct cards
				// nothing is pruned.
				int sortedSize = sorted.length;
				Arrays.sort(sorted);
				
				// CHECK SIZES
				if(sortedSize < normalCount) { return null; }
				
				// PRUNE IF NEEDED
				if(sortedSize != normalCount)
					{
						Card[] kept = new Card[normalCount];
						
						// If the first card after Arrays.sort has rank 1, it is kept along with
						// the top normalCount - 1 cards. Otherwise the top normalCount are kept.
						// Example: normalCount 5 and ranks 1, 3, 6, 8, 10, 12, 13 keep 1, 13, 12,
						// 10, 8.
						if(sorted[0].rank() == 1)
							{
								kept[0] = sorted[0];
								int index = sorted.length - 1;
								int inner = 1;
								
								while(index >= 0)
									{
										kept[inner] = sorted[index];
										if(inner >= normalCount - 1) { break; }									
										inner++;
										index--;
									}											
							}
						else
							{
								int index = sorted.length - 1;
								int inner = 0;
								
								while(index >= 0)
									{
										kept[inner] = sorted[index];
										if(inner >= normalCount - 1) { break; }									
										inner++;
										index--;
									}
							}
						
						sorted = kept;
					}
				
				// kept was filled high to low; this puts the kept cards back in ascending
				// Card order.
				Arrays.sort(sorted);
				
				// CREATE LIST				
				List<Card> list = new LinkedList<Card>();
				
				// Scans the original array, not the distinct one, so every non-null input card
				// that containsCard does not find in the kept set becomes a leftover.
				for(Card card : cards)
					{
						if(card != null)
							{
								if(!analyzer.containsCard(sorted, card))
									{
										list.add(card);
									}							
							}					
					}
				
				// Fewer than two leftovers give null rather than a partial result.
				if(list.size() < 2) { return null; }
				
				Collections.sort(list);
				
				Card[] lowest = new Card[2];
				lowest[0] = list.get(0);
				lowest[1] = list.get(1);
				
				return lowest;
			}
		
		public Card[] findFourOfAKindKickers(Card[] cards)
			{
				// NOTE - THIS FUNCTION DOES NOT SEARCH FOR STRAIGHTS
				
				Map<Integer, Integer> map = analyzer.countByRank(cards);
				LinkedList<Integer> list = new LinkedList<Integer>();
				int jokerCount = analyzer.countJokers(cards);
				// The group target is four, so with one joker any rank held three times qualifies.
				int cardCount = 4 - jokerCount;
				// -1 means no rank is held four or more times on its own. Such a rank overrides
				// the list choice, and if several ranks reach four, the last one in the map's
				// iteration order wins.
				int singleRank = -1;
		
				for (Map.Entry<Integer, Integer> entry : map.entrySet())
					{
						int rank = entry.getKey();
						int count = entry.getValue();
						
						// GROUP
						if(count >= cardCount) 
							{
								list.add(rank); 
							}
						
						// FOUR WITHOUT JOKERS
						if(count >= 4) 
							{
								singleRank = rank;
							}
					}
				
				// Null only when neither a joker-filled group nor a natural four exists.
				if(list.size() <= 0 && singleRank == -1) { return null; }				
				
				int primaryRank;
				
				if(singleRank == -1)
					{
						if(list.size() == 1) { primaryRank = list.getFirst(); }
						else 
							{
								Collections.sort(list);
								primaryRank = list.getFirst();
								// Same preference as the five-of-a-kind case: rank 1 if it
								// qualifies, otherwise the highest qualifying rank.
								if(primaryRank != 1) { primaryRank = list.getLast(); }
							}
					}
				else
					{
						primaryRank = singleRank;
					}
								
				List<Card> pruneList = new LinkedList<Card>();
				
				for(Card test : cards)
					{
						if(test != null)
							{
								int rank = test.rank();
								
								if(rank != primaryRank)
									{
										pruneList.add(test);
									}							
							}
					}
				
				// Same pruning as the other group finders. At least three cards of other ranks
				// must remain, or get(2) throws.
				Collections.sort(pruneList);
				Card lowOne = pruneList.get(0);
				Card lowTwo = pruneList.get(1);
				Card lowThree = pruneList.get(2);
				
				if(lowOne.rank() == 1)
					{ return new Card[] { lowTwo, lowThree }; }
				else
					{ return new Card[] { lowOne, lowTwo }; }		
			}
		
		// FIND KICKERS BY HAND TYPE
		
		public Card[] findByHandType(Card[] cards, int handType)
			{
				// Dispatches an integer hand code to its kicker finder, and any code outside 1 to
				// 10 leaves kickers null. Exceptions from finders that have no try block, such as
				// a short list in findTripleKickers, reach the caller.
				Card[] kickers = null;
					
				switch(handType)
					{
						case 1 : 
							{
								kickers = lowestTwoCards(cards);
								break;
							}
						
						case 2 :
							{
								kickers = findTwoPairKickers(cards);
								break;
							}
						
						case 3 :
							{
								kickers = findTripleKickers(cards); 
								break;
							}
						
						case 4 :
							{
								kickers = findStraightOrRoyalKickers(cards);
								break;
							}
						
						case 6 :
							{
								kickers = findFullHouseKickers(cards);
								break;
							}
						
						case 7 :
							{
								kickers = findFourOfAKindKickers(cards);
								break;
							}
						
						case 8 :
							{
								kickers = findStraightFlushKickers(cards);
								break;
							}
						
						case 10 :
							{
								kickers = findRoyalFlushKickers(cards);
								break;
							}
						
						case 5 :
							{
								kickers = findLeftoverCards(cards);
								break;
							}
						
						case 9 :
							{
								kickers = findFiveOfAKindKickers(cards);
								break;
							}					
					}// END OF SWITCH STATEMENT			
				
				return kickers;
			}
		
		public Card[] findFullHouseKickers(Card[] cards)
			{
				// Buckets ranks by count into triples, pairs and singles,
				// with ranks 53 and 54 never counted as singles. A rank seen four or more times
				// goes in no bucket.
				Map<Integer, Integer> map = analyzer.countByRank(cards);
				LinkedList<Integer> triples = new LinkedList<Integer>();
				LinkedList<Integer> pairs = new LinkedList<Integer>();
				LinkedList<Integer> singles = new LinkedList<Integer>();
				
				// ASSESS HAND - SINGLE, PAIR AND TRIPLE
				for(Map.Entry<Integer, Integer> entry : map.entrySet())
					{
						// INITIALIZE
						int rank = entry.getKey();
						int count = entry.getValue();
						
						if(count == 1) 
							{ if(rank != Card.RED_JOKER && rank != Card.BLACK_JOKER) { singles.add(rank); } }
						else if(count == 2) 
							{ pairs.add(rank); }
						else if(count == 3) 
							{ triples.add(rank); } 
					}			
				
				// SORT
				Arrays.sort(cards);
				// The unnumbered sort just above reorders the caller's array in place, and the
				// card pick at the end relies on that order to take the lowest matching cards
				// first. The three rank lists are sorted ascending, so get(0) and getFirst give
				// the lowest rank.
				Collections.sort(singles);
				Collections.sort(pairs);
				Collections.sort(triples);
				
				// Holds the two kicker ranks. 0 marks an unset slot, and the check after the
				// branches returns null when either slot is still 0.
				int ranks[] = new int[2];
				
				// Any exception inside, such as get on a list too short for the branch taken, is
				// printed and turns into null.
				try
					{				
						// WORK ON LIST
						if(triples.size() == 2) 
							// TWO TRIPLES
							{
								// Two triples: the two lowest singles when there are two, else the
								// single plus the lowest triple rank, else two cards of the lowest
								// triple.
								if(singles.size() >= 2)
									{ 
										ranks[0] = singles.get(0);
										ranks[1] = singles.get(1);
									}
								else if(singles.size() == 1)
									{
										ranks[0] = singles.get(0);
										ranks[1] = triples.get(0);
									}
								else
									{
										ranks[0] = triples.get(0);
										ranks[1] = triples.get(0);										
									}							
							} 
						else if(triples.size() == 1) 
							// ONE TRIPLE
							{ 
								if(pairs.size() >= 2)
									{	
										// ONLY NEED THE LOWEST PAIR
										ranks[0] = pairs.getFirst();
										ranks[1] = pairs.getFirst();																			
									}															
								else if(pairs.size() == 1)
									{				
										// One pair with exactly two singles gives both singles.
										// Otherwise it gives the lowest single and a card of the
										// pair. With no single, singles.get(0) throws and the result
										// is null.
										if(singles.size() == 2)
											// THIRD LIST HAS ONLY 2 SINGLE RANKS, SO INCLUDE BOTH
											{
												ranks[0] = singles.get(0);
												ranks[1] = singles.get(1);									
											}
										else
											{
												ranks[0] = singles.get(0);
												ranks[1] = pairs.get(0);												                                                                                                                                                 
											}
									}			
								else
									// NO PAIRS
									{
										// No pair beside the triple. With at most two singles both
										// are used, and fewer than two throw into the catch, which
										// gives null. With more, rank 1 is skipped when it is the
										// lowest single, so singles 1, 4, 9 give 4 and 9.
										if(singles.size() <= 2)
											{ 
												ranks[0] = singles.get(0);
												ranks[1] = singles.get(1);																							
											}
										else
											{
												// HANDLE ACES
												if(singles.get(0) == 1)
													{
														ranks[0] = singles.get(1);
														ranks[1] = singles.get(2);														
													}
												else
													{
														ranks[0] = singles.get(0);
														ranks[1] = singles.get(1);													
													}									
											}						
									}					
							}
						 else if(triples.size() == 0) 
						 	// NO TRIPLES
							{ 
								// No triple: exactly two pairs take the two lowest singles, and
								// three or more take the lowest pair rank other than 1, twice.
								// Zero or one pair leaves ranks at 0 and gives null.
								if(pairs.size() == 2)
									{ 
										ranks[0] = singles.get(0);
										ranks[1] = singles.get(1);									
									}
								else if(pairs.size() >= 3)
									{										
										// HANDLE ACES
										if(pairs.getFirst() == 1)
											{
												// NEEDED ONLY ONE PAIR
												ranks[0] = pairs.get(1);
												ranks[1] = ranks[0];
											}
										else
											{
												// NEEDED ONLY ONE PAIR
												ranks[0] = pairs.get(0);
												ranks[1] = ranks[0];												
											}								
									} 						
							}
						
						if(ranks[0] != 0 && ranks[1] != 0)
							// FULL HOUSE CHECK
							{
								Card[] fullHouse = new Card[2];
								// Walks the sorted cards. For equal ranks it takes the first two
								// cards of that rank; otherwise it takes the first card of either
								// rank and then the first later card of the other rank. Example:
								// ranks 4 and 9 with sorted cards 4, 4, 9 pick the first 4 and the
								// 9.
								for(int index = 0, subIndex = 0; index < cards.length; index++)
									{
										Card card = cards[index];
										
										if(card != null)
											{									
												if(ranks[0] == ranks[1])
													{
														// BOTH RANKS ARE THE SAME
														if(card.rank() == ranks[0] || card.rank() == ranks[1])
															{ 	
																fullHouse[subIndex] = card;
																subIndex++;
																
																if(subIndex >= 2) { break; }
															}
													}
												else
													{
														if(fullHouse[0] == null)
															{
																if(card.rank() == ranks[0] || card.rank() == ranks[1])
																	{
																		fullHouse[subIndex] = card;
																		subIndex++;
																	
																		if(subIndex >= 2) { break; }
																	}	
															}											
														else
															{												
																// fullHouse[0] is already set here, so subIndex is 1
																// and the comparison is against the first pick.
																if(card.rank() != fullHouse[subIndex - 1].rank())
																	{
																		// THE SECOND CARD MUST COME FROM A SEPARATE RANK
																		if(card.rank() == ranks[0] || card.rank() == ranks[1])
																			{
																				fullHouse[subIndex] = card;
																				subIndex++;
																				
																				if(subIndex >= 2) { break; }
																			}
																	}															
															}
													}
											}									
									}
								
								return fullHouse;
							}
						else 
							{ 
								return null; 			
							}
					}
				catch(Exception exception)
					{
						exception.printStackTrace();
					}
				
				return null;
			}
		
		// STRAIGHT KICKER FUNCTIONS
		public Card[] findRoyalFlushKickers(Card[] cards)
			{
				// Kickers are the two lowest cards by Card ordering outside the straight from
				// findRoyalFlush. Null if there is no straight, analyzer rejects it, fewer than
				// two cards remain, or an exception is thrown.
				Card[] royalStraight = null;
				
				try
					{
						royalStraight = findRoyalFlush(cards);
					
						// ONLY INTERESTED IN ROYAL STRAIGHTS
						if(royalStraight == null) { return null; }
						// isValidHand is also asked about the shorter three- or four-card results
						// from the joker cases, so those must pass it too.
						if(!analyzer.isValidHand(royalStraight)) { return null; }
						
						List<Card> remainders = new LinkedList<Card>();
						
						// BUILD REMAINDERS LIST
						for(Card test : cards)
							{
								if(test != null)
									{
										// containsCard against the run removes its cards, and
										// every other non-null card, whatever its rank, is a
										// kicker candidate. Sorting by Card ordering puts the
										// lowest two first.
										if(!analyzer.containsCard(royalStraight, test))
											{
												remainders.add(test);
											}							
									}			
							}
						
						Collections.sort(remainders);	
						
						if(remainders.size() >= 2)
							{
								return new Card[] { remainders.get(0), remainders.get(1) };
							}								
					}
				catch(Exception exception)
					{
						exception.printStackTrace();
					}			
				
				return null;
			}
		
		public Card[] findStraightFlushKickers(Card[] cards)
			{
				Card[] straightFlush = null;
				
				try
					{
						// findStraightFlush prefers a natural five-card run over any
						// joker-filled one.
						straightFlush = findStraightFlush(cards);
						
						// ONLY INTERESTED IN REGULAR STRAIGHTS
						if(straightFlush == null) { return null; }
						// Same remainder-and-lowest-two step as findRoyalFlushKickers, applied to
						// the run from findStraightFlush.
						if(!analyzer.isValidHand(straightFlush)) { return null; }
						
						List<Card> remainders = new LinkedList<Card>();
						
						// BUILD REMAINDERS LIST
						for(Card test : cards)
							{
								if(test != null)
									{
										if(!analyzer.containsCard(straightFlush, test))
											{
												remainders.add(test);
											}							
									}			
							}
						
						Collections.sort(remainders);	
						
						if(remainders.size() >= 2)
							{
								return new Card[] { remainders.get(0), remainders.get(1) };
							}								
					}
				catch(Exception exception)
					{
						exception.printStackTrace();
					}			
				
				return null;
			}	
		
		public Card[] findStraightOrRoyalKickers(Card[] cards)
			{
				Card[] fiveStraight = null;
				
				try
					{
						// The royal search runs first, so rank 1 above 13 is tried before a lower
						// run. findStraight alone never places rank 1 after 13, since it needs
						// each rank to be the previous one plus 1.
						fiveStraight = findRoyalStraight(cards);
						if(fiveStraight == null) { fiveStraight = findStraight(cards); }								
						
						// ONLY INTERESTED IN STRAIGHTS
						if(fiveStraight == null) { return null; }
						if(!analyzer.isValidHand(fiveStraight)) { return null; }
						
						List<Card> remainders = new LinkedList<Card>();
						
						// BUILD REMAINDERS LIST
						for(Card test : cards)
							{
								if(test != null)
									{
										if(!analyzer.containsCard(fiveStraight, test))
											{
												remainders.add(test);
											}							
									}			
							}
						
						Collections.sort(remainders);	
						
						if(remainders.size() >= 2)
							{
								return new Card[] { remainders.get(0), remainders.get(1) };
							}								
					}
				catch(Exception exception)
					{
						exception.printStackTrace();
					}			
				
				return null;
			}
		
		// TRIPLE KICKERS
		public Card[] findTripleKickers(Card[] cards)
			{				
				// Same selection as findFiveOfAKindKickers with three as the target, e.g. one joker
				// needs a natural pair. Here a failing get(2) is not caught.
				Map<Integer, Integer> map = analyzer.countByRank(cards);
				LinkedList<Integer> list = new LinkedList<Integer>();
				int jokerCount = analyzer.countJokers(cards);
				// With two jokers any rank held at least once qualifies, and the rank-1-or-highest
				// rule below decides among them.
				int cardCount = 3 - jokerCount;
		
				for (Map.Entry<Integer, Integer> entry : map.entrySet())
					{
						// INITIALIZE 
						int rank = entry.getKey();
						int count = entry.getValue();
						
						if(count >= cardCount)
							{
								// ADD TO LIST
								list.add(rank); 
							}
					}
				
				if(list.size() <= 0) { return null; }
				
				int primaryRank;
				
				if(list.size() == 1) 
					{ 
						primaryRank = list.getFirst(); 
					}
				else 
					{
						// SORT THE LIST
						Collections.sort(list);
						primaryRank = list.getFirst();
						// IF THE FIRST IS NOT AN ACE, SWITCH TO LAST
						if(primaryRank != 1) { primaryRank = list.getLast(); }
					}
				
				List<Card> pruneList = new LinkedList<Card>();
				
				for(Card test : cards)
					{
						if(test != null)
							{
								int rank = test.rank();
								
								if(rank != primaryRank)
									{
										pruneList.add(test);
									}							
							}
					}
				
				Collections.sort(pruneList);
				Card lowOne = pruneList.get(0);
				Card lowTwo = pruneList.get(1);
				Card lowThree = pruneList.get(2);
				
				if(lowOne.rank() == 1)
					{ return new Card[] { lowTwo, lowThree }; }
				else
					{ return new Card[] { lowOne, lowTwo }; }	
			}
	
		public Card[] findTwoPairKickers(Card[] cards)
			{		
				// build map
				Map<Integer, Integer> map = analyzer.countByRank(cards);
				// Ranks held at least twice are split by analyzer.isHighRank and isLowRank, and a
				// rank that is neither is ignored. A rank held three or more times also counts as
				// a pair here.
				LinkedList<Integer> high = new LinkedList<Integer>();
				LinkedList<Integer> low = new LinkedList<Integer>();
		
				for (Map.Entry<Integer, Integer> entry : map.entrySet())
					{
						int rank = entry.getKey();
						int count = entry.getValue();
						
						// PAIR
						if(count >= 2)
							{
								if(analyzer.isHighRank(rank)) { high.add(rank); }
								else if(analyzer.isLowRank(rank)) { low.add(rank); }						  	
							}
					}
				
				// DO CHECK
				if(high.size() == 0) { return null; }
				else if(high.size() == 1 && low.size() == 0) { return null; }
				
				// SORT LISTS
				Collections.sort(high);
				Collections.sort(low);
				
				// Reaching here means a high pair exists plus either a second high pair or a low
				// pair.
				int primaryRank;
				int secondaryRank;
				
				// ONE HIGH PAIR AND THE HIGHEST LOW PAIR
				if(high.size() == 1) 
					{
						primaryRank = high.getFirst();
						secondaryRank = low.getLast();
					}
				// THE TWO HIGHEST HIGH PAIRS, ACES FIRST
				else 
					{
						// Example: high pairs 1, 8, 12 give 1 and 12, and high pairs 8, 12 give 12
						// and 8.
						primaryRank = high.getFirst();
						if(primaryRank == 1) { secondaryRank = high.getLast(); }
						else 
							{ 
								primaryRank = high.get(high.size() - 1);
								secondaryRank = high.get(high.size() - 2); 
							}
					}

				List<Card> pruneList = new LinkedList<Card>();
				
				for(Card test : cards)
					{
						if(test != null)
							{
								int rank = test.rank();
								
								// Both pair ranks are removed entirely, so the three cards read
								// below must come from other ranks. Fewer throw
								// IndexOutOfBoundsException.
								if(rank != primaryRank && rank != secondaryRank)
									{
										pruneList.add(test);
									}							
							}
					}
				
				Collections.sort(pruneList);
				Card lowOne = pruneList.get(0);
				Card lowTwo = pruneList.get(1);
				Card lowThree = pruneList.get(2);
				
				// As in the other group finders, a lowest card of rank 1 is skipped in favour of
				// the next two.
				if(lowOne.rank() == 1)
					{ return new Card[] { lowTwo, lowThree }; }
				else
					{ return new Card[] { lowOne, lowTwo }; }			
			}
	}
