package RalteZo;

/**
 * Product settings of the provider.
 */
public class ProviderSettings implements Cloneable
{
   private StringValue productName = new StringValue();
   private StringValue productVersion = new StringValue();
   private StringValue productUrl = new StringValue();
   private StringValue productCategory = new StringValue();
   private StringValue productEdition = new StringValue();
   /**
    * Both stay 0 until set.
    */
   private int retryCount;
   private long timestamp;
   
   public String getProductName()
   {
      return productName.get();
   }

   public String getProductVersion()
   {
      return productVersion.get();
   }

   public String getProductUrl()
   {
      return productUrl.get();
   }

   /**
    * @return the category
    */
   public String getProductCategory()
   {
      return productCategory.get();
   }

   /**
    * @return the edition
    */
   public String getProductEdition()
   {
      return productEdition.get();
   }

   public int getRetryCount()
   {
      return retryCount;
   }

   public long getTimestamp()
   {
      return timestamp;
   }

   /**
    * @param productName the product name to set
    */
   public void setProductName(String productName)
   {
      this.productName.set(productName);
   }
   
   /**
    * @param productVersion the product version to set
    */
   public void setProductVersion(String productVersion)
   {
      this.productVersion.set(productVersion);
   }

   /**
    * @param productUrl the product URL to set
    */
   public void setProductUrl(String productUrl)
   {
      this.productUrl.set(productUrl);
   }

   /**
    * @param productCategory the category name to set
    */
   public void setProductCategory(String productCategory)
   {
      this.productCategory.set(productCategory);
   }
   
   /**
    * @param productEdition the edition to set
    */
   public void setProductEdition(String productEdition)
   {
      this.productEdition.set(productEdition);
   }
   
   public void setRetryCount(int retryCount)
   {
      this.retryCount = retryCount;
   }
   
   /**
    * @param timestamp the timestamp to set
    */
   public void setTimestamp(long timestamp)
   {
      this.timestamp = timestamp;
   }

   /**
    * This is a shallow clone. The clone shares the same StringValue holders, so setters on either
    * object act on the same holders. The retry count and timestamp are copied by value.
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      return super.clone();
   }
}
