package DalteRia.wang.JiaXuntong;

/**
 * Empty class: no fields or methods and no superclass but Object.
 */
public class YoujlbActy  {  
  }
